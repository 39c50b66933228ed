/*
 * Shadows WebView so every script passed to evaluateJavascript is appended to SCRIPTS before
 * Robolectric's own handling; BridgeDriver reads the answers from that list.
 */
package com.melnelin.bridge;

import android.webkit.ValueCallback;
import android.webkit.WebView;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView shadow, keeping every script the bridge sends to the page (plugin answers among them). */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {

    /**
     * Static, so it outlives an activity and a test, and BridgeDriver.start clears it. The
     * copy-on-write list takes additions from any thread while being read by index.
     */
    static final List<String> SCRIPTS = new CopyOnWriteArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        SCRIPTS.add(script);
        super.evaluateJavascript(script, callback);
    }
}
