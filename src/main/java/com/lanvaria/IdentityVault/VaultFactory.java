/*
 * Chooses a vault class from config.deviceSecurityType and what the device supports. A
 * DeviceSecurityStrongVault needs biometrics the provider rates "strong", or for SystemPasscode an
 * API level of 30 (R) or higher; otherwise a DeviceSecurityWeakVault is returned or an exception
 * is thrown. For "Both" it may rewrite config.deviceSecurityType to "SystemPasscode" or
 * "Biometrics" and call itself once with the new value, so the caller's config object can change.
 */
package com.lanvaria.IdentityVault;

import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import device.SecurityProvider;

public abstract class VaultFactory {
    public static VaultBase create(AppCompatActivity context, IdentityVaultConfig config, SecurityProvider securityProvider, boolean silent) throws PasscodeNotSetException, SystemPasscodeNotSupportedException, DeviceSecurityNotEnabledException {
        VaultBase vault;

        // The provider must report exactly "strong"; any other level counts as unsupported.
        boolean isStrongVaultSupported = securityProvider.getBiometricStrengthLevel(context).equals("strong");
        boolean isSystemPasscodeSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;

        if (config.deviceSecurityType.equals("Biometrics")) {
            // silent skips the check that biometrics are enabled.
            if (silent || securityProvider.isBiometricsEnabled(context)) {
                if (isStrongVaultSupported) {
                    vault = new DeviceSecurityStrongVault(config, context);
                } else {
                    vault = new DeviceSecurityWeakVault(config, context);
                }
            } else {
                throw new DeviceSecurityNotEnabledException();
            }
        } else if (config.deviceSecurityType.equals("SystemPasscode")) {
            // silent skips the check that a system passcode is set. Devices
            // below API 30 are still rejected.
            if (silent || securityProvider.isSystemPasscodeSet(context)) {
                if (!isSystemPasscodeSupported) {
                    Log.d("IV", "Device does not support SystemPasscode only");
                    throw new SystemPasscodeNotSupportedException();
                }
                vault = new DeviceSecurityStrongVault(config, context);
            } else {
                throw new PasscodeNotSetException();
            }
        } else if (config.deviceSecurityType.equals("Both")) {
            // Passes if either a system passcode or biometrics is enabled, or silent is set.
            if (silent || securityProvider.isSystemPasscodeSet(context) || securityProvider.isBiometricsEnabled(context)) {
                // With the StrongVault preference: no strong biometrics on API 30 or higher
                // becomes "SystemPasscode", whose recursion returns a strong vault or throws
                // PasscodeNotSetException; strong biometrics below API 30 becomes "Biometrics",
                // whose recursion can throw DeviceSecurityNotEnabledException. The recursion ends
                // because the new type is no longer "Both".
                if (config.androidBiometricsPreferStrongVaultOrSystemPasscode.equals("StrongVault")) {
                    if (!isStrongVaultSupported) {
                        if (!isSystemPasscodeSupported) {
                            Log.d("IV", "Device does not support a strong vault. Providing a weak vault");
                            vault = new DeviceSecurityWeakVault(config, context);
                        } else {
                            Log.d("IV", "Device does not have Strong Biometrics, using the StrongVault preference and setting deviceSecurityType to 'SystemPasscode'");
                            config.deviceSecurityType = "SystemPasscode";
                            vault = VaultFactory.create(context, config, securityProvider, silent);
                        }
                    } else {
                        if (!isSystemPasscodeSupported) {
                            Log.d("IV", "Device does not support deviceSecurityType 'Both' option, using the StrongVault preference and setting deviceSecurityType to 'Biometrics'");
                            config.deviceSecurityType = "Biometrics";
                            vault = VaultFactory.create(context, config, securityProvider, silent);
                        } else {
                            vault = new DeviceSecurityStrongVault(config, context);
                        }
                    }
                } else if (isStrongVaultSupported) {
                    if (isSystemPasscodeSupported) {
                        vault = new DeviceSecurityStrongVault(config, context);
                    } else {
                        Log.d("IV", "Device does not support deviceSecurityType 'Both' option, using the SystemPasscode preference and providing a weak vault");
                        vault = new DeviceSecurityWeakVault(config, context);
                    }
                } else {
                    Log.d("IV", "Device does not support a strong vault. Providing a weak vault");
                    vault = new DeviceSecurityWeakVault(config, context);
                }
            } else {
                throw new DeviceSecurityNotEnabledException();
            }
        } else {
            // Any other deviceSecurityType value gets a weak vault with no device checks.
            vault = new DeviceSecurityWeakVault(config, context);
        }

        return vault;
    }
}
