/*
 * Starts the app's main activity through BridgeDriver and checks that its bridge answers Capacitor
 * calls.
 */
package com.melnelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melnelin.bridge.BridgeDriver;
import com.melnelin.bridge.RecordingWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class MainActivityTest {

    @Test
    public void startsWithItsBridgeAnsweringCalls() throws Exception {
        BridgeDriver driver = BridgeDriver.start();
        assertNotNull(driver.activity.getBridge());
        // The WebView plugin's call succeeds.
        BridgeDriver.Answer answer = driver.capacitor("WebView", "getServerBasePath", null, 5000);
        assertNotNull(answer);
        assertTrue(answer.success);
        // A call to a plugin name that does not exist still gets an answer, of kind "reject",
        // instead of hanging until the time limit.
        assertEquals("reject", driver.capacitor("NoSuchPlugin", "anything", null, 5000).kind);
    }
}
