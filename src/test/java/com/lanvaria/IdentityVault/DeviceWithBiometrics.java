/*
 * Sets up the device state each vault test runs on before the test starts, and removes the
 * JVM-wide AndroidKeyStore provider after it ends.
 */
package com.lanvaria.IdentityVault;

import device.SecurityProvider;
import java.security.Security;
import org.junit.rules.ExternalResource;
import standin.AndroidKeyStoreStandIn;
import standin.BiometricSensor;

/**
 * The device the vault tests run on: the keystore stand-in, an enrolled sensor with a screen lock, no lockout.
 * The keystore stand-in is a JVM-wide provider, so it is removed afterwards: the next test class gets the bare host.
 */
public class DeviceWithBiometrics extends ExternalResource {

    @Override
    protected void before() {
        AndroidKeyStoreStandIn.install();
        BiometricSensor.setUp(true);
        // SecurityProvider is reached through a shared instance, so a biometric lockout left by
        // one test would otherwise still be in force in the next.
        SecurityProvider.getInstance().resetLockout();
    }

    @Override
    protected void after() {
        Security.removeProvider("AndroidKeyStore");
    }
}
