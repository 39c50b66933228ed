/*
 * Wraps the MeltaTecClient singleton behind callback-style calls. Each public method checks its
 * arguments on the calling thread, then posts a private do* worker to the main looper. The worker
 * reads the client's current State, calls the matching client method only if that state allows it,
 * and reports the result through the callback. Commands report true or false, getState reports a
 * state name and getVersion reports a version; exceptions from the client are logged and turned
 * into those same failure values. No state is kept here beyond what MeltaTecClient holds, so start
 * must succeed before the other commands can report true.
 */
package com.meltatec.capacitor

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.meltatec.client.android.sdk.MeltaTecClient
import com.meltatec.client.android.sdk.contract.ExtendedOptions
import com.meltatec.client.android.sdk.contract.State

/**
 * All members live in the companion object; the plugin reaches them through [Companion.instance].
 */
abstract class MeltaTecSDKManager {

    companion object {

        /**
         * Used as the Log tag for every message in this class.
         */
        private const val PLUGIN_NAME: String = "MeltaTecSDKManager";

        /**
         * Returns the companion object itself, giving callers a named handle to the members below
         * without creating a MeltaTecSDKManager.
         */
        val instance: Companion get() = this

        /**
         * Runs on the main thread. Start is refused unless the client reports STOPPED, so a second
         * start while STARTING, STARTED, PAUSED or FAULTED calls back false without touching the
         * running client.
         */
        private fun doStart(
                wupUrl: String,
                customerID: String,
                application: Application,
                customerSessionID: String?,
                activity: Activity?,
                callback: ((Any?) -> Unit)?,
                enableHybridSolution: Boolean) {
            try {
                val client = MeltaTecClient
                if (client.state == State.STOPPED) {
                    // enableHybridSolution is the only option set here; the rest of
                    // ExtendedOptions keeps its defaults.
                    val extendedOptions = ExtendedOptions();
                    extendedOptions.enableHybridSolution = enableHybridSolution;

                    // customerSessionID and activity may be null and are passed through unchanged;
                    // true is reported once start returns without throwing.
                    client.start(wupUrl, customerID, application, customerSessionID, extendedOptions, activity)
                    Log.d(PLUGIN_NAME, "MeltaTec SDK started with csid: " + customerSessionID);
                    callback?.invoke(true)
                } else {
                    Log.e(PLUGIN_NAME, "MeltaTec SDK is already running");
                    callback?.invoke(false)
                }
            } catch (ex: Exception) {
                // Any exception from the client, including one thrown by start itself, is logged
                // and reported as false instead of escaping the posted block onto the main looper.
                Log.e(PLUGIN_NAME, "An exception occurred with MeltaTec: " + ex);
                callback?.invoke(false)
            }
        }

        private fun doStartNewSession(customerSessionID: String?, callback: ((Any?) -> Unit)?) {
            try {
                val client = MeltaTecClient
                // Allowed while STARTING as well as STARTED; PAUSED, FAULTED and STOPPED all give
                // false.
                if (client.state == State.STARTING || client.state == State.STARTED) {
                    client.startNewSession(customerSessionID)
                    Log.d(PLUGIN_NAME, "MeltaTec new session started: " + customerSessionID);
                    callback?.invoke(true)
                } else {
                    Log.e(PLUGIN_NAME, "MeltaTec SDK is not running");
                    callback?.invoke(false)
                }
            } catch (ex: Exception) {
                Log.e(PLUGIN_NAME, "An exception occurred with MeltaTec: " + ex);
                callback?.invoke(false)
            }
        }

        private fun doStop(callback: ((Any?) -> Unit)?) {
            try {
                val client = MeltaTecClient
                // Any state other than STOPPED counts as running here, so a PAUSED, STARTING or
                // FAULTED client is also stopped; only an already stopped client gives false.
                if (client.state != State.STOPPED) {
                    client.stop();
                    Log.d(PLUGIN_NAME, "MeltaTec stopped");
                    callback?.invoke(true)
                } else {
                    Log.e(PLUGIN_NAME, "MeltaTec SDK is not running");
                    callback?.invoke(false)
                }
            } catch (ex: Exception) {
                Log.e(PLUGIN_NAME, "An exception occurred with MeltaTec: " + ex);
                callback?.invoke(false)
            }
        }

        private fun doUpdateCustomerSessionID(customerSessionID: String, callback: ((Any?) -> Unit)?) {
            try {
                val client = MeltaTecClient
                // Same STARTING-or-STARTED guard as a new session, so the ID can be replaced while
                // the client is still starting.
                if (client.state == State.STARTING || client.state == State.STARTED) {
                    client.updateCustomerSessionID(customerSessionID)
                    Log.d(PLUGIN_NAME, "MeltaTec csid changed: " + customerSessionID);
                    callback?.invoke(true)
                } else {
                    Log.e(PLUGIN_NAME, "MeltaTec SDK is not running");
                    callback?.invoke(false)
                }
            } catch (ex: Exception) {
                Log.e(PLUGIN_NAME, "An exception occurred with MeltaTec: " + ex);
                callback?.invoke(false)
            }
        }

        private fun doChangeContext(contextName: String, callback: ((Any?) -> Unit)?) {
            try {
                val client = MeltaTecClient
                // The context name was already checked for emptiness on the calling thread; here
                // only the client state decides.
                if (client.state == State.STARTING || client.state == State.STARTED) {
                    client.changeContext(contextName)
                    Log.d(PLUGIN_NAME, "MeltaTec context changed: " + contextName);
                    callback?.invoke(true)
                } else {
                    Log.e(PLUGIN_NAME, "MeltaTec SDK is not running");
                    callback?.invoke(false)
                }
            } catch (ex: Exception) {
                Log.e(PLUGIN_NAME, "An exception occurred with MeltaTec: " + ex);
                callback?.invoke(false)
            }
        }

        private fun doFlush(callback: ((Any?) -> Unit)?) {
            try {
                val client = MeltaTecClient
                // Stricter than the other commands: flush needs STARTED, so a call made while the
                // client is still STARTING gives false.
                if (client.state == State.STARTED) {
                    client.flush()
                    Log.d(PLUGIN_NAME, "MeltaTec flush");
                    callback?.invoke(true)
                } else {
                    Log.e(PLUGIN_NAME, "MeltaTec SDK is not running");
                    callback?.invoke(false)
                }
            } catch (ex: Exception) {
                Log.e(PLUGIN_NAME, "An exception occurred with MeltaTec: " + ex);
                callback?.invoke(false)
            }
        }

        private fun doGetState(callback: ((Any?) -> Unit)?) {
            try {

                // The state is read once, so the name and the ordinal logged below always describe
                // the same value.
                val state = MeltaTecClient.state

                // Maps each known State to its name; any other value falls to "ERROR", the same
                // string sent when reading the state throws.
                val stateName = when (state) {
                    State.STOPPED -> "STOPPED"
                    State.STARTING -> "STARTING"
                    State.STARTED -> "STARTED"
                    State.PAUSED -> "PAUSED"
                    State.FAULTED -> "FAULTED"
                    else -> "ERROR"
                }

                // The map pairs the enum ordinal, which follows declaration order in State, with
                // the name and feeds only the debug log; the callback receives just the name, e.g.
                // "STARTED".
                val dataList = HashMap<String, String>()
                dataList["state"] = state.ordinal.toString()
                dataList["stateName"] = stateName

                Log.d(PLUGIN_NAME, "MeltaTec state: $dataList")
                callback?.invoke(stateName)
            } catch (ex: Exception) {
                Log.e(PLUGIN_NAME, "An exception occurred with MeltaTec: $ex")
                callback?.invoke("ERROR")
            }
        }

        private fun doGetVersion(callback: ((Any?) -> Unit)?) {
            try {
                val version = MeltaTecClient.version
                Log.d(PLUGIN_NAME, "MeltaTec version: $version")

                callback?.invoke(version)
            } catch (ex: Exception) {
                Log.e(PLUGIN_NAME, "An exception occurred with MeltaTec: " + ex);
                // On failure the callback receives the literal "X.X.X" instead of a version, so it
                // is always called with a String.
                callback?.invoke("X.X.X")
            }
        }

        private fun doPause(callback: ((Any?) -> Unit)?) {
            try {
                val client = MeltaTecClient
                // Pause uses the running guard, while resume below accepts only PAUSED, so resume
                // on a client that was never paused gives false.
                if (client.state == State.STARTING || client.state == State.STARTED) {
                    client.pause()
                    Log.d(PLUGIN_NAME, "MeltaTec paused");
                    callback?.invoke(true)
                } else {
                    Log.e(PLUGIN_NAME, "MeltaTec SDK is not running");
                    callback?.invoke(false)
                }
            } catch (ex: Exception) {
                Log.e(PLUGIN_NAME, "An exception occurred with MeltaTec: $ex")
                callback?.invoke(false)
            }
        }

        private fun doResume(callback: ((Any?) -> Unit)?) {
            try {
                val client = MeltaTecClient
                // Example: state STARTED logs "not paused" and calls back false; state PAUSED
                // calls resume and calls back true.
                if (client.state == State.PAUSED) {
                    client.resume()
                    Log.d(PLUGIN_NAME, "MeltaTec resumed");
                    callback?.invoke(true)
                } else {
                    Log.e(PLUGIN_NAME, "MeltaTec SDK is not paused");
                    callback?.invoke(false)
                }
            } catch (ex: Exception) {
                Log.e(PLUGIN_NAME, "An exception occurred with MeltaTec: " + ex);
                callback?.invoke(false)
            }
        }

        private fun doSetCustomerBrand(customerBrand: String, callback: ((Any?) -> Unit)?) {
            try {
                val client = MeltaTecClient
                // Brand can be set in STARTING or STARTED; the emptiness check already happened
                // before posting.
                if (client.state == State.STARTING || client.state == State.STARTED) {
                    client.setCustomerBrand(customerBrand)
                    Log.d(PLUGIN_NAME, "MeltaTec setCustomerBrand: " + customerBrand);
                    callback?.invoke(true)
                } else {
                    Log.e(PLUGIN_NAME, "MeltaTec SDK is not running");
                    callback?.invoke(false)
                }
            } catch (ex: Exception) {
                Log.e(PLUGIN_NAME, "An exception occurred with MeltaTec: " + ex);
                callback?.invoke(false)
            }
        }

        fun start(
                wupUrl: String,
                customerID: String,
                customerSessionID: String?,
                application: Application,
                enableHybridSolution: Boolean,
                activity: Activity?,
                callback: ((Any?) -> Unit)?
        ) {
            // Validation runs on the calling thread, so an empty wupUrl or customerID invokes the
            // callback synchronously with false before anything is posted. Valid calls complete
            // later on the main thread.
            if (!wupUrl.isNullOrEmpty()) {
                if (!customerID.isNullOrEmpty()) {
                    // The worker is posted rather than run directly, so the client calls and the
                    // callback happen on the main thread, and calls posted from one thread run in
                    // the order they were made.
                    Handler(Looper.getMainLooper()).post {
                        doStart(wupUrl, customerID, application, customerSessionID, activity, callback, enableHybridSolution)
                    }
                } else {
                    Log.e(PLUGIN_NAME, "customerID parameter cannot be null or empty");
                    callback?.invoke(false);
                }
            } else {
                Log.e(PLUGIN_NAME, "wupUrl parameter cannot be null or empty");
                callback?.invoke(false);
            }
        }

        fun startNewSession(customerSessionID: String?, callback: ((Any?) -> Unit)?) {
            // No argument check: customerSessionID may be null and goes straight to the worker,
            // which decides by the client state when the block runs, not when this method was
            // called.
            Handler(Looper.getMainLooper()).post {
                doStartNewSession(customerSessionID, callback)
            }
        }

        fun stop(callback: ((Any?) -> Unit)?) {
            // Example: stop posted right after start runs after it, so it sees whatever state
            // start left behind.
            Handler(Looper.getMainLooper()).post {
                doStop(callback)
            }
        }

        fun updateCustomerSessionID(customerSessionID: String, callback: ((Any?) -> Unit)?) {
            // An empty ID is rejected at once on the calling thread with a synchronous false;
            // nothing is posted.
            if (customerSessionID.isNullOrEmpty()) {
                Log.e(PLUGIN_NAME, "customerSessionID parameter cannot be null or empty");
                callback?.invoke(false);
                return;
            }

            Handler(Looper.getMainLooper()).post {
                doUpdateCustomerSessionID(customerSessionID, callback)
            }
        }

        fun changeContext(contextName: String, callback: ((Any?) -> Unit)?) {
            if (contextName.isNullOrEmpty()) {
                Log.e(PLUGIN_NAME, "contextName parameter cannot be null or empty");
                callback?.invoke(false);
                return;
            }

            Handler(Looper.getMainLooper()).post {
                doChangeContext(contextName, callback)
            }
        }

        fun flush(callback: ((Any?) -> Unit)?) {
            // Flush takes no arguments, so the only failure paths are a state other than STARTED
            // or an exception in the worker.
            Handler(Looper.getMainLooper()).post {
                doFlush(callback)
            }
        }

        fun getState(callback: ((Any?) -> Unit)?) {
            // getState answers with a String through the same Any? callback the commands use for
            // Boolean, so each caller must know which type to expect.
            Handler(Looper.getMainLooper()).post {
                doGetState(callback)
            }
        }

        fun getVersion(callback: ((Any?) -> Unit)?) {
            // The version is read on the main thread like every other call, so the callback never
            // runs before this method returns.
            Handler(Looper.getMainLooper()).post {
                doGetVersion(callback)
            }
        }

        fun pause(callback: ((Any?) -> Unit)?) {
            Handler(Looper.getMainLooper()).post {
                doPause(callback)
            }
        }

        fun resume(callback: ((Any?) -> Unit)?) {
            Handler(Looper.getMainLooper()).post {
                doResume(callback)
            }
        }

        fun setCustomerBrand(customerBrand: String, callback: ((Any?) -> Unit)?) {
            // Same pattern as updateCustomerSessionID and changeContext: an empty brand gives an
            // immediate false and skips the main-thread post.
            if (customerBrand.isNullOrEmpty()) {
                Log.e(PLUGIN_NAME, "customerBrand parameter cannot be null or empty");
                callback?.invoke(false);
                return;
            }

            Handler(Looper.getMainLooper()).post {
                doSetCustomerBrand(customerBrand, callback)
            }
        }

    }

}
