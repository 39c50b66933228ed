/*
 * Reads a JSON array of steps, starts WupServer from the same text, installs the keystore and the
 * biometric sensor, boots the driver, and runs the steps in order, printing one line each. An
 * "app" step sends the app to the background for "millis". A "sensor" step acts on the sensor,
 * either alone or before a call in the same step. A "service" step makes a Cordova call; any other
 * step makes a Capacitor call from "plugin" and "method". When a server was started, the runner
 * waits for it to go quiet after each call and prints its report at the end.
 */
package com.melnelin.bridge;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.meltatec.stub.WupServer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.AndroidKeyStoreStandIn;
import standin.BiometricSensor;

/**
 * The app started as its web page drives it: boots MainActivity, sends each call of the JSON file named by
 * -Dcalls through the bridge and prints the call with its answer. Run it with
 * {@code mvn test -Dtest=CallsRunner -Dcalls=examples/calls.json}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingWebView.class, BiometricSensor.class})
public class CallsRunner {

    @Test
    public void run() throws Exception {
        String file = System.getProperty("calls", "examples/calls.json");
        // The wait for each call, ten seconds unless the system property is set.
        long timeout = Long.getLong("callTimeoutMillis", 10_000L);
        String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        JSONArray calls = new JSONArray(text);
        // May give null; the steps then run without the server waits and without the report.
        WupServer wupServer = WupServer.startFor(text);
        // The keystore and sensor are set up before BridgeDriver.start, so the app has them from
        // its first start.
        AndroidKeyStoreStandIn.install();
        BiometricSensor.setUp(true);
        BridgeDriver driver = BridgeDriver.start();
        for (int i = 0; i < calls.length(); i++) {
            JSONObject call = calls.getJSONObject(i);
            String name;
            BridgeDriver.Answer answer;
            if (call.has("app")) {
                driver.background(call.getLong("millis"));
                System.out.println("APP " + call.getString("app") + " " + call.getLong("millis") + " ms");
                continue;
            }
            // When a step also has a call, the sensor acts first, so the call finds it in that
            // state.
            if (call.has("sensor")) {
                BiometricSensor.act(call.getString("sensor"));
                if (!call.has("service") && !call.has("plugin")) {
                    System.out.println("SENSOR " + call.getString("sensor"));
                    continue;
                }
            }
            if (call.has("service")) {
                // A step without "args" sends an empty array but prints "null".
                name = call.getString("service") + "." + call.getString("action") + " " + call.optJSONArray("args");
                answer = driver.cordova(call.getString("service"), call.getString("action"), call.optJSONArray("args"), timeout);
            } else {
                name = call.getString("plugin") + "." + call.getString("method") + " " + call.optJSONObject("options");
                answer = driver.capacitor(call.getString("plugin"), call.getString("method"), call.optJSONObject("options"), timeout);
            }
            // A null answer means the timeout ran out.
            System.out.println("CALL " + name + " => " + (answer == null ? "no answer in " + timeout + " ms" : answer));
            if (wupServer != null) {
                // As a page between calls, let the SDK's sending settle: the server's answer, and the
                // session's collection that it starts on the main looper, come before the next call.
                wupServer.awaitQuiet(500, timeout, () -> shadowOf(Looper.getMainLooper()).idle());
            }
        }
        if (wupServer != null) {
            wupServer.report().forEach(System.out::println);
            wupServer.stop();
        }
    }
}
