/*
 * Exposes a MeltaTec SDK to a Capacitor web layer by forwarding each JavaScript call to the shared
 * MeltaTecSDKManager.instance. Each plugin method reads its string arguments from the PluginCall
 * and rejects at once when a required one is absent. Otherwise it calls the manager and settles
 * the call inside the manager's callback, so JavaScript sees a result only after that callback
 * runs. Apart from the manager singleton, the plugin keeps no state between calls.
 */
package com.meltatec.capacitor

import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin

@CapacitorPlugin(name = "MeltaTecCapacitor")
class MeltaTecCapacitor : Plugin() {

    companion object {
        private const val TAG = "MeltaTecCapacitor"
    }

    @PluginMethod
    fun getState(call: PluginCall) {
        // Always resolves, never rejects: whatever value the manager hands back is stored under
        // "state" as-is, e.g. {state: <value>}.
        MeltaTecSDKManager.instance.getState{
            val jsObject = JSObject()
            jsObject.put("state", it)
            call.resolve(jsObject)
        }
    }

    @PluginMethod
    fun getVersion(call: PluginCall) {
        // Same pattern as getState, with the callback value returned under the "version" key.
        MeltaTecSDKManager.instance.getVersion {
            val jsObject = JSObject()
            jsObject.put("version", it)
            call.resolve(jsObject)
        }
    }

    @PluginMethod
    fun setCustomerBrand(call: PluginCall) {
        // isNullOrEmpty rejects both an absent key and an empty string "", and in either case the
        // manager is never called.
        val customerBrand = call.getString("customerBrand")
        if (customerBrand.isNullOrEmpty()) {
            call.reject("customerBrand cannot be null or empty")
            return
        }
        // Because the check is isSuccess == true, a false or a null from the manager both lead to
        // rejection with code "-1". The later state-changing methods use the same rule.
        MeltaTecSDKManager.instance.setCustomerBrand(customerBrand) { isSuccess ->
            if (isSuccess == true) {
                call.resolve()
            } else {
                call.reject("MeltaTec error set customer brand", "-1");
            }
        }
    }

    @PluginMethod
    fun changeContext(call: PluginCall) {
        // contextName goes through the same null-or-empty guard before it reaches the manager.
        val contextName = call.getString("contextName")
        if (contextName.isNullOrEmpty()) {
            call.reject("contextName cannot be null or empty")
            return
        }
        MeltaTecSDKManager.instance.changeContext(contextName) { isSuccess ->
            if (isSuccess == true) {
                call.resolve()
            } else {
                call.reject("MeltaTec error change context", "-1");
            }
        }
    }

    @PluginMethod
    fun start(call: PluginCall) {
        // Only wupUrl and customerId are required and are checked in that order. When both are
        // missing, the rejection names wupUrl.
        val wupUrl = call.getString("wupUrl")
        if (wupUrl.isNullOrEmpty()) {
            call.reject("wupUrl cannot be null or empty")
            return
        }
        val customerId = call.getString("customerId")
        if (customerId.isNullOrEmpty()) {
            call.reject("customerId cannot be null or empty")
            return
        }
        // customerSessionId is optional here and may reach the manager as null.
        val customerSessionId = call.getString("customerSessionId")
        // Uses the plugin's activity both for its application and for the activity argument, so an
        // activity must be attached when start runs.
        MeltaTecSDKManager.instance.start(
            wupUrl,
            customerId,
            customerSessionId,
            activity.application,
            true,
            activity,
        ) { isSuccess ->
            if (isSuccess == true) {
                call.resolve()
            } else {
                call.reject("MeltaTec could not start", "-1");
            }
        }
    }

    @PluginMethod
    fun stop(call: PluginCall) {
        // stop, pause, resume and flush take no arguments and differ only in their rejection
        // message.
        MeltaTecSDKManager.instance.stop { isSuccess ->
            if (isSuccess == true) {
                call.resolve()
            } else {
                call.reject("MeltaTec error stop", "-1");
            }
        }
    }

    @PluginMethod
    fun pause(call: PluginCall) {
        MeltaTecSDKManager.instance.pause { isSuccess ->
            if (isSuccess == true) {
                call.resolve()
            } else {
                call.reject("MeltaTec error pause", "-1");
            }
        }
    }

    @PluginMethod
    fun resume(call: PluginCall) {
        MeltaTecSDKManager.instance.resume { isSuccess ->
            if (isSuccess == true) {
                call.resolve()
            } else {
                call.reject("MeltaTec error resume", "-1");
            }
        }
    }

    @PluginMethod
    fun flush(call: PluginCall) {
        MeltaTecSDKManager.instance.flush { isSuccess ->
            if (isSuccess == true) {
                call.resolve()
            } else {
                call.reject("MeltaTec error flush", "-1");
            }
        }
    }

    @PluginMethod
    fun startNewSession(call: PluginCall) {
        // The session id goes to the manager unchecked, so null or "" is passed through, unlike
        // updateCustomerSessionId below.
        MeltaTecSDKManager.instance.startNewSession(call.getString("customerSessionId")) { isSuccess ->
            if (isSuccess == true) {
                call.resolve()
            } else {
                call.reject("MeltaTec error start new session", "-1");
            }
        }
    }

    @PluginMethod
    fun updateCustomerSessionId(call: PluginCall) {
        val customerSessionId = call.getString("customerSessionId")
        // An empty id is rejected here before the manager is called, although startNewSession
        // would accept it.
        if (customerSessionId.isNullOrEmpty()) {
            call.reject("customerSessionId cannot be null or empty")
            return
        }
        MeltaTecSDKManager.instance.updateCustomerSessionID(customerSessionId) { isSuccess ->
            if (isSuccess == true) {
                call.resolve()
            } else {
                call.reject("MeltaTec error update customer session Id", "-1");
            }
        }
    }
}
