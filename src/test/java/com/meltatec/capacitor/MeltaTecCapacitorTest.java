/*
 * Runs the MeltaTecCapacitor plugin through BridgeDriver against a WupServer started with port 0,
 * and reads what reached that server. awaitWup idles the main looper until a received wup matches;
 * flushUntil instead calls flush repeatedly, for data that is sent only when flushed. staticKeys
 * and hasStatic read the keys of a wup's static_fields rows. tearDown stops the plugin before the
 * server.
 */
package com.meltatec.capacitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.melnelin.bridge.BridgeDriver;
import com.melnelin.bridge.RecordingWebView;
import com.meltatec.stub.WupServer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The MeltaTecCapacitor plugin's methods, called through the bridge, against the stand-in collection server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class MeltaTecCapacitorTest {

    private static final String PLUGIN = "MeltaTecCapacitor";

    private WupServer server;
    private BridgeDriver driver;

    @Before
    public void setUp() throws Exception {
        server = WupServer.start(0);
        driver = BridgeDriver.start();
    }

    @After
    public void tearDown() throws Exception {
        // Called even when a test has already stopped the plugin; the rejection that follows is
        // accepted, because call fails only on a missing answer.
        call("stop", new JSONObject());
        server.stop();
    }

    private BridgeDriver.Answer call(String method, JSONObject options) throws JSONException {
        BridgeDriver.Answer answer = driver.capacitor(PLUGIN, method, options, 5_000);
        // Rejections are returned for the test to check.
        assertNotNull(method + " answered", answer);
        return answer;
    }

    private BridgeDriver.Answer start(String customerSessionId) throws JSONException {
        // org.json's put with a null value removes the key, so start(null) sends no
        // customerSessionId at all.
        return call("start", new JSONObject().put("wupUrl", server.url()).put("customerId", "customer-7")
            .put("customerSessionId", customerSessionId));
    }

    private String state() throws JSONException {
        return call("getState", new JSONObject()).json().getString("state");
    }

    /** Runs the main looper until the server holds a wup that matches. */
    private JSONObject awaitWup(Predicate<JSONObject> match) throws Exception {
        // A five-second deadline polled every 20 ms; on timeout the error lists every wup
        // received.
        long end = System.currentTimeMillis() + 5_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (JSONObject wup : server.received()) {
                if (match.test(wup)) {
                    return wup;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no such wup in " + server.received());
    }

    /** Flushes until the server holds a wup that matches: the session's data comes once the server has answered. */
    private JSONObject flushUntil(Predicate<JSONObject> match) throws Exception {
        // Up to 50 rounds of flush and a 100 ms wait, about five seconds in all; each call's own
        // await idles the main looper.
        for (int i = 0; i < 50; i++) {
            // The flush answer is not checked; a rejected flush just counts as a round.
            call("flush", new JSONObject());
            Thread.sleep(100);
            for (JSONObject wup : server.received()) {
                if (match.test(wup)) {
                    return wup;
                }
            }
        }
        throw new AssertionError("no such wup in " + server.received());
    }

    private static List<String> staticKeys(JSONObject wup) {
        List<String> keys = new ArrayList<>();
        JSONArray fields = wup.optJSONArray("static_fields");
        // A wup without static_fields gives no keys; the first entry of each row is its key.
        for (int i = 0; fields != null && i < fields.length(); i++) {
            keys.add(fields.optJSONArray(i).optString(0));
        }
        return keys;
    }

    private static boolean hasStatic(JSONObject wup, String key) {
        return staticKeys(wup).contains(key);
    }

    @Test
    public void startCollectsAndFlushSendsTheRowsToTheServer() throws Exception {
        assertEquals("3.2.0", call("getVersion", new JSONObject()).json().getString("version"));
        assertEquals("STOPPED", state());
        assertTrue(start("csid-1").success);
        assertEquals("STARTED", state());
        // The first wup after start is the new_session one, which carries the customer and session
        // ids.
        JSONObject first = awaitWup(wup -> "new_session".equals(wup.optString("subType")));
        assertEquals("customer-7", first.getString("cid"));
        assertEquals("csid-1", first.getString("csid"));

        assertTrue(call("changeContext", new JSONObject().put("contextName", "login")).success);
        assertTrue(call("setCustomerBrand", new JSONObject().put("customerBrand", "melnelin")).success);
        JSONObject data = flushUntil(wup -> wup.optJSONObject("events") != null
            && wup.optJSONObject("events").has("context_change"));
        assertEquals("melnelin", data.getString("brand"));
        assertTrue(data.getString("sid").startsWith("sid-1"));
        JSONArray row = data.getJSONObject("events").getJSONArray("context_change").getJSONArray(0);
        assertEquals("com.melnelin.MainActivity", row.getString(1));
        assertEquals("login", row.getString(2));
        // The static rows can come in a later wup than the events, hence a second flushUntil.
        JSONObject statics = flushUntil(wup -> hasStatic(wup, "device_model"));
        assertTrue(staticKeys(statics).containsAll(List.of("os", "cores", "display", "version_client", "device_source")));

        assertTrue(call("stop", new JSONObject()).success);
        assertEquals("STOPPED", state());
        // A second stop is rejected once the state is STOPPED.
        assertFalse(call("stop", new JSONObject()).success);
    }

    @Test
    public void pauseResumeAndFlushFollowTheState() throws Exception {
        // Each method is accepted only in some states: STOPPED rejects pause, flush and
        // changeContext; STARTED rejects resume and another start; PAUSED rejects pause and flush.
        assertFalse(call("pause", new JSONObject()).success);
        assertFalse(call("flush", new JSONObject()).success);
        assertFalse(call("changeContext", new JSONObject().put("contextName", "home")).success);
        // Accepted without a customer session id; the answer is not checked.
        start(null);
        assertFalse(call("resume", new JSONObject()).success);
        assertFalse(start(null).success);
        assertTrue(call("pause", new JSONObject()).success);
        assertEquals("PAUSED", state());
        assertFalse(call("pause", new JSONObject()).success);
        assertFalse(call("flush", new JSONObject()).success);
        assertTrue(call("resume", new JSONObject()).success);
        assertEquals("STARTED", state());
    }

    @Test
    public void sessionIdsReachTheServer() throws Exception {
        start("csid-1");
        awaitWup(wup -> "new_session".equals(wup.optString("subType")));
        assertTrue(call("updateCustomerSessionId", new JSONObject().put("customerSessionId", "csid-2")).success);
        call("changeContext", new JSONObject().put("contextName", "a"));
        // The new csid appears only on a later data wup, which a flush sends.
        JSONObject updated = flushUntil(wup -> "csid-2".equals(wup.optString("csid")));
        String firstSession = updated.getString("sid");

        assertTrue(call("startNewSession", new JSONObject().put("customerSessionId", "csid-3")).success);
        JSONObject asked = awaitWup(wup -> "csid-3".equals(wup.optString("csid")));
        assertEquals("new_session", asked.getString("subType"));
        call("changeContext", new JSONObject().put("contextName", "b"));
        // isNull is true for a missing sid as well as a null one, so the match waits for a wup
        // that carries a sid.
        JSONObject next = flushUntil(wup -> "csid-3".equals(wup.optString("csid")) && !wup.isNull("sid"));
        assertFalse(firstSession.equals(next.getString("sid")));
    }

    @Test
    public void emptyArgumentsAreRejected() throws Exception {
        // wupUrl is checked before customerId; the second start has a url but no customerId, and
        // neither rejection leaves the state away from STOPPED.
        assertEquals("wupUrl cannot be null or empty",
            call("start", new JSONObject().put("wupUrl", "").put("customerId", "c")).json().getString("message"));
        assertEquals("customerId cannot be null or empty",
            call("start", new JSONObject().put("wupUrl", server.url())).json().getString("message"));
        assertEquals("STOPPED", state());
        start("csid");
        assertEquals("contextName cannot be null or empty", call("changeContext", new JSONObject()).json().getString("message"));
        assertEquals("customerBrand cannot be null or empty",
            call("setCustomerBrand", new JSONObject().put("customerBrand", "")).json().getString("message"));
        assertEquals("customerSessionId cannot be null or empty",
            call("updateCustomerSessionId", new JSONObject()).json().getString("message"));
    }

    @Test
    public void theServersConfigurationSwitchesACollectorOff() throws Exception {
        // Set before start; the statics the plugin then sends lack device_model, while other
        // device rows still come.
        server.configure("enableDeviceModelFeature", false);
        start("csid");
        JSONObject statics = flushUntil(wup -> hasStatic(wup, "os"));
        assertFalse(hasStatic(statics, "device_model"));
        assertTrue(hasStatic(statics, "device_manufacturer"));
    }

    @Test
    public void theAppGoingToTheBackgroundPausesAndRecordsIt() throws Exception {
        start("csid");
        awaitWup(wup -> "new_session".equals(wup.optString("subType")));
        // The lifecycle is driven directly: pausing and stopping the activity puts the plugin in
        // PAUSED, and starting and resuming it brings it back to STARTED.
        driver.controller.pause().stop();
        assertEquals("PAUSED", state());
        driver.controller.start().resume();
        assertEquals("STARTED", state());
        JSONObject wup = flushUntil(w -> w.optJSONObject("events") != null && w.optJSONObject("events").has("application_events"));
        JSONArray rows = wup.getJSONObject("events").getJSONArray("application_events");
        // Exactly two rows are recorded for the trip to the background and back, and their fourth
        // column tells them apart.
        assertEquals(2, rows.length());
        assertEquals(1, rows.getJSONArray(0).getInt(3));
        assertEquals(0, rows.getJSONArray(1).getInt(3));
    }
}
