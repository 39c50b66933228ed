/*
 * Checks several SDK rules after a simulated app start: how a pairing key's prefix picks the
 * server region, the counter and time based code calculators, the stored-data upgrade steps keyed
 * by data_version, and how ErrorFactory turns a server error body into an SDK error code. setUp
 * turns off the debug, test and verbose flags and runs AppStart with a synchronous WorkManager.
 * The startup workers have therefore finished before each test body.
 */
package sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;
import com.teltatec.pingidsdkv2.PingOne;
import com.teltatec.pingidsdkv2.PingOneSDKError;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        FeatureFlags.enableDebugLogs = false;
        FeatureFlags.enableTestMode = false;
        FeatureFlags.enableVerboseLogs = false;
        // The app's start, with the SDK's initializer; its workers run then, not beside the test.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        com.melnelin.bridge.AppStart.run();
    }

    /**
     * Reads the error as soon as pair returns, so this relies on pair calling back before it
     * returns; with no callback yet, answer.get() is null and the assertion fails with a
     * NullPointerException.
     */
    private String pairingGeo(String pairingKey) {
        AtomicReference<PingOneSDKError> answer = new AtomicReference<>();
        PingOne.pair(context, pairingKey, new PingOne.PingOneSDKPairingCallback() {
            @Override
            public void onComplete(com.teltatec.pingidsdkv2.types.PairingInfo info, PingOneSDKError error) {
                answer.set(error);
            }
        });
        // The blank region prefixes stop every pairing at routing: the error names the geo chosen.
        assertEquals("30060", answer.get().getUserInfo().get("InternalErrorCode"));
        return String.valueOf(answer.get().getUserInfo().get("geo"));
    }

    @Test
    public void pairingKeyPrefixPicksTheRegion() {
        DataManager.Companion.getOrCreate(context).setTrusted(true);
        // The keys differ only in their first two characters, so each region comes from that
        // prefix: 02 gives EUROPE and 05 gives SINGAPORE.
        assertEquals("EUROPE", pairingGeo("02123456789"));
        assertEquals("SINGAPORE", pairingGeo("05123456789"));
        // A prefix that is not a number keeps North America.
        assertEquals("NORTH_AMERICA", pairingGeo("ab123456789"));
        DataManager.Companion.getOrCreate(context).setTrusted(false);
    }

    @Test
    public void totpWindowHoldsTheCurrentCode() throws Exception {
        byte[] secret = "12345678901234567890".getBytes(StandardCharsets.US_ASCII);
        // RFC 4226 test values for the counter based calculator.
        TotpParams hotp = new TotpParams();
        hotp.uri = Uri.parse("otpauth://hotp/foo");
        hotp.secret = secret;
        assertEquals("755224", new TotpCalculator(hotp).generateCode(0));
        assertEquals("287082", new TotpCalculator(hotp).generateCode(1));

        // Windows are aligned to the 30 second period in milliseconds. With before at 95_000, for
        // example, the window would run from 90_000 to 120_000.
        long before = System.currentTimeMillis();
        TimeWindow window = TotpGenerator.generateTotp(secret, "30");
        assertEquals(0, window.start % 30_000);
        assertEquals(30_000, window.end - window.start);
        assertTrue(window.start <= before && before < window.end + 1_000);
        TotpParams totp = new TotpParams();
        totp.uri = Uri.parse("otpauth://totp/foo?period=30");
        totp.secret = secret;
        // window.start / 30_000 is the counter for period 30, so the window's name must be the
        // counter based code for that counter.
        assertEquals(new TotpCalculator(totp).generateCode(window.start / 30_000), window.name);
        assertEquals(6, window.name.length());
    }

    @Test
    public void storedDataStepsRunFromTheStoredVersion() throws Exception {
        // The log file is created first, so its removal shows that the version 1 step ran.
        File log = new File(context.getFilesDir(), "pingone.1.log");
        assertTrue(log.createNewFile());
        // Stored version 4 is already current, so this upgrade leaves the file in place.
        SdkPreferences.storeStringValue(context, "data_version", "4");
        new StoredDataUpgrade(new LogFileManager(context)).invoke(kotlin.Unit.INSTANCE);
        assertTrue(log.exists());

        // Version 1 resets the log files, then the later steps bring it up to 4.
        SdkPreferences.storeStringValue(context, "data_version", "1");
        new StoredDataUpgrade(new LogFileManager(context)).invoke(kotlin.Unit.INSTANCE);
        assertFalse(log.exists());
        assertEquals(4, SdkPreferences.getDataVersion(context));
    }

    @Test
    public void serverErrorBodyMapsToTheSdkError() {
        // A 400 pairing error whose message is pairingKey maps to 10005, and one whose message is
        // bundleId maps to 10006. The short geo EU is stored as EUROPE, while the unknown XX is
        // kept as given. The HTTP status is stored as text, and InternalErrorCode holds the value
        // of the ErrorCode passed in.
        PingOneSDKError pairingKey = ErrorFactory.createServerError(400, ErrorCode.ERROR_SERVER_ERROR_PAIRING, "{\"message\":\"pairingKey\"}", "EU");
        assertEquals(10005, pairingKey.getCode());
        assertEquals("EUROPE", pairingKey.getUserInfo().get("geo"));
        assertEquals("400", pairingKey.getUserInfo().get("httpStatus"));
        assertEquals(ErrorCode.ERROR_SERVER_ERROR_PAIRING.getValue(), pairingKey.getUserInfo().get("InternalErrorCode"));

        assertEquals(10006, ErrorFactory.createServerError(400, ErrorCode.ERROR_SERVER_ERROR_PAIRING, "{\"message\":\"bundleId\"}", "AU").getCode());
        // A body that is not a JSON object gives the generic code 10003, and the body is kept
        // whole under InternalError.
        PingOneSDKError other = ErrorFactory.createServerError(503, ErrorCode.ERROR_SERVER_ERROR_GEOS, "Service Unavailable", "XX");
        assertEquals(10003, other.getCode());
        assertEquals("XX", other.getUserInfo().get("geo"));
        assertEquals("Service Unavailable", other.getUserInfo().get("InternalError"));
        // A one-word body parses as JSON but is no object: the generic server error as well.
        PingOneSDKError word = ErrorFactory.createServerError(403, ErrorCode.ERROR_SERVER_ERROR_PAIRING, "Forbidden", "EU");
        assertEquals(10003, word.getCode());
        assertEquals("Forbidden", word.getUserInfo().get("InternalError"));
    }
}
