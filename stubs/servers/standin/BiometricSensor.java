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
import org.robolectric.shadows.ShadowBiometricPrompt;

/**
 * Stand-in for the device's biometric sensor and screen lock (a Robolectric shadow of the platform's
 * BiometricPrompt, so it is compiled with the tests): setUp gives the device an enrolled strong
 * fingerprint and a screen lock, or neither; next queues what the user does at the next prompts
 * ("match", "noMatch", "lockout", "permanentLockout", "cancel"), which the sensor plays as soon as
 * a prompt asks; lockoutReset is the platform's broadcast when a lockout ends. Used by the runner
 * (a call's "sensor" field) and the tests, with @Config(shadows = BiometricSensor.class).
 */
@Implements(BiometricPrompt.class)
public class BiometricSensor extends ShadowBiometricPrompt {

    private static final Deque<String> TOUCHES = new ArrayDeque<>();
    private static BiometricPrompt lastShown;

    @RealObject
    private BiometricPrompt prompt;

    /** The last prompt shown, with the texts it showed. */
    public static BiometricPrompt lastShown() {
        return lastShown;
    }

    public static void setUp(boolean enrolled) {
        Application app = RuntimeEnvironment.getApplication();
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(enrolled);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(enrolled);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, enrolled);
        TOUCHES.clear();
    }

    public static void next(String... touches) {
        TOUCHES.addAll(Arrays.asList(touches));
    }

    public static void lockoutReset() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.server.fingerprint.ACTION_LOCKOUT_RESET"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A runner call's "sensor" field: "lockoutReset", or touches separated by commas. */
    public static void act(String what) {
        if (what.equals("lockoutReset")) {
            lockoutReset();
        } else {
            next(what.split(","));
        }
    }

    @Implementation
    @Override
    protected void authenticate(CancellationSignal cancel, Executor executor, BiometricPrompt.AuthenticationCallback callback) {
        super.authenticate(cancel, executor, callback);
        lastShown = prompt;
        touch();
    }

    @Implementation
    @Override
    protected void authenticate(BiometricPrompt.CryptoObject crypto, CancellationSignal cancel, Executor executor,
            BiometricPrompt.AuthenticationCallback callback) {
        super.authenticate(crypto, cancel, executor, callback);
        lastShown = prompt;
        touch();
    }

    private static void touch() {
        new Handler(Looper.getMainLooper()).post(() -> {
            while (!TOUCHES.isEmpty()) {
                switch (TOUCHES.poll()) {
                    case "match":
                        authenticateCurrentSessionSuccessfully();
                        return;
                    case "noMatch":
                        failCurrentSessionOnce();
                        break;
                    case "lockout":
                        authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "Too many attempts");
                        return;
                    case "permanentLockout":
                        authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT_PERMANENT, "Too many attempts");
                        return;
                    default:
                        authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Canceled by the user");
                        return;
                }
            }
        });
    }
}
