package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.concurrent.Executor;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

/**
 * Stand-in for the device's biometric sensor and screen lock (a Robolectric shadow of the platform's
 * BiometricPrompt, so it is compiled with the tests): setUp gives the device an enrolled strong
 * fingerprint and a screen lock, or neither (a prompt that allows no screen lock then fails with "no
 * hardware"); next queues what the user does at the next prompts
 * ("match", "noMatch", "lockout", "permanentLockout", "cancel"), which the sensor plays as soon as
 * a prompt asks, a match handing back the prompt's crypto object; lockoutReset is the platform's
 * broadcast when a lockout ends. Used by the runner (a call's "sensor" field) and the tests, with
 * {@code @Config(shadows = BiometricSensor.class)}.
 */
@Implements(BiometricPrompt.class)
public class BiometricSensor {

    private static final Deque<String> TOUCHES = new ArrayDeque<>();
    private static BiometricPrompt lastShown;
    private static boolean present;

    @RealObject
    private BiometricPrompt prompt;

    public static void setUp(boolean enrolled) {
        Application app = RuntimeEnvironment.getApplication();
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(enrolled);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(enrolled);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, enrolled);
        TOUCHES.clear();
        present = enrolled;
    }

    public static void next(String... touches) {
        TOUCHES.addAll(Arrays.asList(touches));
    }

    public static void lockoutReset() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.server.fingerprint.ACTION_LOCKOUT_RESET"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A runner call's "sensor" field: "lockoutReset", "enrolled", "none", or touches separated by commas. */
    public static void act(String what) {
        if (what.equals("lockoutReset")) {
            lockoutReset();
        } else if (what.equals("enrolled") || what.equals("none")) {
            setUp(what.equals("enrolled"));
        } else {
            next(what.split(","));
        }
    }

    /** The last prompt shown, with the texts it showed. */
    public static BiometricPrompt lastShown() {
        return lastShown;
    }

    @Implementation
    protected void authenticate(CancellationSignal cancel, Executor executor, BiometricPrompt.AuthenticationCallback callback) {
        authenticate(null, cancel, executor, callback);
    }

    /**
     * No argument is checked in this stub, unlike the platform's BiometricPrompt, which throws
     * IllegalArgumentException when the crypto object, cancellation signal, executor or callback
     * is null.
     */
    @Implementation
    protected void authenticate(BiometricPrompt.CryptoObject crypto, CancellationSignal cancel, Executor executor,
            BiometricPrompt.AuthenticationCallback callback) {
        lastShown = prompt;
        if (!present && (prompt.getAllowedAuthenticators() & BiometricManager.Authenticators.DEVICE_CREDENTIAL) == 0) {
            executor.execute(() -> callback.onAuthenticationError(BiometricPrompt.BIOMETRIC_ERROR_HW_NOT_PRESENT, "No sensor"));
            return;
        }
        // The cancellation signal is ignored, so queued touches are still played after it is
        // cancelled, whereas the platform's prompt stops authenticating once it is cancelled.
        new Handler(Looper.getMainLooper()).post(() -> play(crypto, executor, callback));
    }

    private static void play(BiometricPrompt.CryptoObject crypto, Executor executor, BiometricPrompt.AuthenticationCallback callback) {
        while (!TOUCHES.isEmpty()) {
            String touch = TOUCHES.poll();
            switch (touch) {
                case "match":
                    BiometricPrompt.AuthenticationResult result =
                        new BiometricPrompt.AuthenticationResult(crypto, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC);
                    executor.execute(() -> callback.onAuthenticationSucceeded(result));
                    return;
                case "noMatch":
                    executor.execute(callback::onAuthenticationFailed);
                    break;
                default:
                    int error = touch.equals("lockout") ? BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT
                        : touch.equals("permanentLockout") ? BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT_PERMANENT
                        : BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED;
                    executor.execute(() -> callback.onAuthenticationError(error, touch));
                    return;
            }
        }
    }
}
