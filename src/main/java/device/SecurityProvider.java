/*
 * Queries BiometricManager, PackageManager, KeyguardManager and KeyChain on every call and caches
 * no answer. Every biometric check passes an authenticator class to canAuthenticate and reads the
 * status code it returns. hasBiometrics counts a sensor as present even when nothing is enrolled.
 * The two lockout flags live in the single shared instance: they are set by separate calls,
 * cleared together by resetLockout, and reported as one answer by isLockedOutOfBiometrics.
 */
package device;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.security.KeyChain;
import android.security.keystore.KeyProperties;

import androidx.biometric.BiometricManager;

import org.json.JSONArray;

/**
 * What the device offers for biometrics, the system passcode and the keystore, read from the
 * platform, and the biometric lockout that the prompts record. One instance for the process, so
 * DevicePlugin reads the lockout that a prompt recorded.
 */
public class SecurityProvider {
    /**
     * Created when the class loads; getInstance returns this same object.
     */
    public static final SecurityProvider instance = new SecurityProvider();

    /**
     * Two flags, so a temporary and a permanent lockout are recorded separately, even though the
     * query does not tell them apart. Both start as false.
     */
    private boolean lockedOut = false;
    private boolean permanentlyLockedOut = false;

    public static SecurityProvider getInstance() {
        return instance;
    }

    /**
     * Returns a BiometricManager status code for the given authenticator class, asking the system
     * afresh on each call.
     */
    private static int canAuthenticate(Context context, int authenticators) {
        return BiometricManager.from(context).canAuthenticate(authenticators);
    }

    // present, whether enrolled or not
    private static boolean hasBiometrics(Context context, int authenticators) {
        int status = canAuthenticate(context, authenticators);
        // NONE_ENROLLED still counts as present, while codes such as HW_UNAVAILABLE or NO_HARDWARE
        // do not.
        return status == BiometricManager.BIOMETRIC_SUCCESS || status == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
    }

    public JSONArray getAvailableHardware(Activity activity) {
        PackageManager packageManager = activity.getPackageManager();
        JSONArray hardware = new JSONArray();
        // Feature flags report the sensors a device declares, not enrollment; the array is empty
        // when no sensor is declared.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
            hardware.put("fingerprint");
        }
        // Face and iris are checked only from API 29, so older devices report fingerprint at most.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_FACE)) {
                hardware.put("face");
            }
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_IRIS)) {
                hardware.put("iris");
            }
        }
        return hardware;
    }

    public String getBiometricStrengthLevel(Activity activity) {
        // Strong is tried first because a strong sensor also satisfies the weak class. A device
        // with only a weak face sensor returns weak, and one with an unenrolled strong fingerprint
        // still returns strong.
        if (hasBiometrics(activity, BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
            return "strong";
        }
        if (hasBiometrics(activity, BiometricManager.Authenticators.BIOMETRIC_WEAK)) {
            return "weak";
        }
        return "none";
    }

    public Boolean hasSecureHardware(Context context) {
        // From API 31 the hardware-keystore feature answers directly; earlier releases instead ask
        // whether EC keys are bound to secure hardware.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_HARDWARE_KEYSTORE);
        }
        return KeyChain.isBoundKeyAlgorithm(KeyProperties.KEY_ALGORITHM_EC);
    }

    public boolean isBiometricsEnabled(Context context) {
        // True only when a biometric of weak class or stronger is enrolled and usable now; no
        // enrollment or unavailable hardware gives false.
        return canAuthenticate(context, BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS;
    }

    public boolean isBiometricsSupported(Context context) {
        // Also true when the hardware exists but is temporarily unavailable, so supported covers
        // present, unenrolled and unavailable sensors. This asks the system a second time.
        return hasBiometrics(context, BiometricManager.Authenticators.BIOMETRIC_WEAK)
                || canAuthenticate(context, BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE;
    }

    public boolean isSystemPasscodeSet(Context context) {
        // isDeviceSecure reports whether a PIN, pattern or password protects the device.
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceSecure();
    }

    public boolean isStrongBoxSupported(Context context) {
        // Returns false before API 28 without asking the PackageManager.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE);
    }

    /**
     * Synchronized with the setters, so a flag set from a prompt's callback thread is seen here.
     */
    public synchronized boolean isLockedOutOfBiometrics() {
        return lockedOut || permanentlyLockedOut;
    }

    /**
     * The flag stays set until resetLockout is called; nothing here clears it over time.
     */
    public synchronized void setLockedOut() {
        lockedOut = true;
    }

    public synchronized void setPermanentlyLockedOut() {
        permanentlyLockedOut = true;
    }

    /**
     * Clears both flags at once, including the permanent one.
     */
    public synchronized void resetLockout() {
        lockedOut = false;
        permanentlyLockedOut = false;
    }
}
