/*
 * Drives MainActivity's bridge from the page's side. start prepares the environment, runs
 * AppStart, builds the activity and takes the "androidBridge" JavaScript interface as a
 * MessageHandler. capacitor and cordova build the JSON message the page would post, under a fresh
 * callback id, and hand that id to await. await idles the main looper, runs any activity a plugin
 * started for a result and scans the scripts RecordingWebView recorded for the one answering that
 * id. parse tells Capacitor's fromNative answers from Cordova's callbackFromNative answers by
 * pattern.
 */
package com.melnelin.bridge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import com.getcapacitor.MessageHandler;
import com.melnelin.MainActivity;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowWebView;

/**
 * Plays the web page's part: boots MainActivity under Robolectric and sends calls to the bridge the way
 * its JavaScript does (through the "androidBridge" interface), then reads the answer the bridge sends back.
 * Classes using it run with {@code @Config(shadows = RecordingWebView.class)}.
 */
public final class BridgeDriver {

    /**
     * Captures the object passed to fromNative; DOTALL lets it span lines, and the greedy match
     * runs to the last closing brace that a parenthesis follows.
     */
    private static final Pattern CAPACITOR = Pattern.compile("window\\.Capacitor\\.fromNative\\((\\{.*\\})\\)", Pattern.DOTALL);
    /**
     * The groups are the callback id, the success flag, the status number, the message between the
     * brackets, and the keep-callback flag.
     */
    private static final Pattern CORDOVA = Pattern.compile(
        "cordova\\.callbackFromNative\\('([^']*)',(true|false),(\\d+),\\[(.*?)\\],(true|false)\\);",
        Pattern.DOTALL
    );

    /** One answer: a resolve or reject of a Capacitor call, a success or error of a Cordova call. */
    public static final class Answer {

        /**
         * True for a Capacitor resolve or a Cordova success.
         */
        public final boolean success;
        /** The data sent back: Capacitor's data or error object, Cordova's message (JSON text). */
        public final String data;
        /**
         * One of "resolve", "reject", "success" or "error", as parse sets it.
         */
        public final String kind;

        Answer(boolean success, String data, String kind) {
            this.success = success;
            this.data = data;
            this.kind = kind;
        }

        /**
         * Works only when data is a JSON object's text; a Cordova message that is a bare string or
         * number makes it throw JSONException.
         */
        public JSONObject json() throws JSONException {
            return new JSONObject(data);
        }

        @Override
        public String toString() {
            return kind + " " + data;
        }
    }

    /**
     * Public so tests can drive the activity's lifecycle themselves.
     */
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    /**
     * Messages go straight to this interface, as the page's postMessage would send them.
     */
    private final MessageHandler handler;
    /**
     * Shared by both call kinds, so ids are unique within one driver; Capacitor ids are the bare
     * number and Cordova ids carry the service name in front.
     */
    private int nextId;
    /**
     * The activity a plugin started for a result, non-null while it runs; shownIntent is the
     * intent that started it.
     */
    private Activity shown;
    private Intent shownIntent;

    private BridgeDriver(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
        // The shadow keeps the interfaces added to the WebView; if the bridge has not added
        // "androidBridge" by the end of setup, handler is null.
        this.handler = (MessageHandler) ((ShadowWebView) shadowOf(activity.getBridge().getWebView())).getJavascriptInterface("androidBridge");
    }

    public static BridgeDriver start() {
        // Scripts are static and ids restart at 1 with each driver, so an earlier test's answer to
        // "1" would otherwise match.
        RecordingWebView.SCRIPTS.clear();
        PackageInfo webViewPackage = new PackageInfo();
        webViewPackage.packageName = "com.google.android.webview";
        webViewPackage.versionName = "131.0.6778.135";
        // Sets the package that WebView reports as the current WebView package for the code that
        // asks.
        ShadowWebView.setCurrentWebViewPackage(webViewPackage);
        // No framework Credential Manager service here (Robolectric's answers nothing): androidx.credentials then
        // uses the provider that the manifest names, the stand-in passkey provider.
        ShadowServiceManager.setServiceAvailability("credential", false);
        AppStart.run();
        // setup runs create, start, postCreate, resume and visible, so the bridge's WebView exists
        // when the constructor looks up the interface.
        return new BridgeDriver(Robolectric.buildActivity(MainActivity.class).setup());
    }

    /** A Capacitor plugin call: resolves or rejects. */
    public Answer capacitor(String plugin, String method, JSONObject options, long timeoutMillis) throws JSONException {
        // The first call of a driver gets "1", the next "2", and so on.
        String callbackId = String.valueOf(++nextId);
        JSONObject message = new JSONObject()
            .put("callbackId", callbackId)
            .put("pluginId", plugin)
            .put("methodName", method)
            .put("options", options == null ? new JSONObject() : options);
        handler.postMessage(message.toString());
        return await(callbackId, timeoutMillis);
    }

    /** A Cordova action, through Capacitor's Cordova plugin manager: success or error. */
    public Answer cordova(String service, String action, JSONArray args, long timeoutMillis) throws JSONException {
        // With service "Device", a third call gets "Device3".
        String callbackId = service + ++nextId;
        JSONObject message = new JSONObject()
            .put("type", "cordova")
            .put("callbackId", callbackId)
            .put("service", service)
            .put("action", action)
            .put("actionArgs", (args == null ? new JSONArray() : args).toString());
        handler.postMessage(message.toString());
        return await(callbackId, timeoutMillis);
    }

    /**
     * The user leaves the app and comes back as Android runs it: the activity pauses, loses its window's focus and
     * stops; the given time passes on the wall clock and the main looper; then it restarts, resumes and has focus again.
     */
    public void background(long millis) throws InterruptedException {
        controller.pause().windowFocusChanged(false).stop();
        // The looper's clock and the wall clock both move by millis, so timers on either one see
        // the time pass.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        Thread.sleep(millis);
        controller.restart().resume().windowFocusChanged(true);
    }

    /** Runs the main looper until the answer for the call comes, or the time is out (null). */
    public Answer await(String callbackId, long timeoutMillis) throws JSONException {
        // The deadline is only checked after a scan, so a script already recorded is found even
        // with a timeout of zero.
        long end = System.currentTimeMillis() + timeoutMillis;
        // Starts at zero for each await, so answers recorded before the call are scanned too;
        // within one await each script is parsed once.
        int seen = 0;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // Without this, a call that opens a prompt would never settle.
            runStartedActivity();
            for (; seen < RecordingWebView.SCRIPTS.size(); seen++) {
                Answer answer = parse(RecordingWebView.SCRIPTS.get(seen), callbackId);
                if (answer != null) {
                    return answer;
                }
            }
            if (System.currentTimeMillis() > end) {
                return null;
            }
            try {
                // A short pause lets background threads make progress before the next round.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt for the caller and reports no answer.
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }

    /** Runs the activity that a plugin started for a result (e.g. a prompt); hands its result back when it finishes. */
    private void runStartedActivity() {
        // Only one started activity runs at a time; while shown is set, no new one is taken.
        if (shown == null) {
            // Peeking leaves intents that have no component in the queue, as well as intents whose
            // class does not load.
            ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
            if (started == null || started.intent.getComponent() == null) {
                return;
            }
            Class<? extends Activity> type;
            try {
                type = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                return;
            }
            // Removes the intent that was just peeked, so the same start is not taken twice.
            shadowOf(activity).getNextStartedActivityForResult();
            shownIntent = started.intent;
            shown = Robolectric.buildActivity(type, started.intent).setup().get();
        }
        // Checked on every round, including the one that created it. Robolectric matches
        // shownIntent to the request code the plugin used, and hands the result code and intent
        // back to MainActivity.
        if (shown.isFinishing()) {
            shadowOf(activity).receiveResult(shownIntent, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
            shown = null;
        }
    }

    /**
     * A script is read as Capacitor first, and a Capacitor answer for another id gives null
     * without trying Cordova. A Cordova script can hold several callbacks, so each match is tried
     * and a status of "0" is not taken as an answer. For example,
     * callbackFromNative('Device3',true,1,[{"a":1}],false); looked up under "Device3" gives a
     * success whose data is {"a":1}.
     */
    private static Answer parse(String script, String callbackId) throws JSONException {
        Matcher capacitor = CAPACITOR.matcher(script);
        if (capacitor.find()) {
            JSONObject data = new JSONObject(capacitor.group(1));
            if (!callbackId.equals(data.optString("callbackId"))) {
                return null;
            }
            boolean success = data.optBoolean("success");
            Object payload = data.opt(success ? "data" : "error");
            // A missing data or error field becomes "{}", so json() still parses.
            return new Answer(success, payload == null ? "{}" : payload.toString(), success ? "resolve" : "reject");
        }
        Matcher cordova = CORDOVA.matcher(script);
        while (cordova.find()) {
            if (callbackId.equals(cordova.group(1)) && !"0".equals(cordova.group(3))) {
                boolean success = Boolean.parseBoolean(cordova.group(2));
                return new Answer(success, cordova.group(4), success ? "success" : "error");
            }
        }
        return null;
    }
}
