/*
 * Vault guarded only by a flag that callers set with setPasscodeEntered once the user has
 * confirmed; no keys or passcodes are handled here. unlock opens locked stored data only while
 * that flag is set, lock and clearVault reset it, and forceLocked makes storeData and unlock throw
 * VaultConfigException.
 */
package com.lanvaria.IdentityVault;

public class DeviceSecurityWeakVault extends VaultBase {
    /**
     * Reset by lock and clearVault, so the user must confirm again after each lock.
     */
    private boolean passcodeEntered = false;
    protected boolean forceLocked = false;

    public DeviceSecurityWeakVault(IdentityVaultConfig config, androidx.appcompat.app.AppCompatActivity context) {
        super(config, context);
    }

    @Override
    public void lock(boolean force) {
        if (!isLocked()) {
            passcodeEntered = false;

            super.lock(force);
        }
    }

    @Override
    protected void storeData() {
        try {
            if (forceLocked) {
                throw new VaultConfigException(config);
            }

            super.storeData();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void unlock(boolean ensureUnlocked) {
        try {
            // Unlocked vaults, and locked ones with nothing stored and ensureUnlocked false,
            // return with no checks.
            if (isLocked() && (hasStoredData() || ensureUnlocked)) {
                if (forceLocked) {
                    throw new VaultConfigException(config);
                } else if (!passcodeEntered) {
                    // A missing passcode confirmation is reported as
                    // AuthenticationRequiredException.
                    throw new AuthenticationRequiredException();
                } else {
                    super.unlock(ensureUnlocked);
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public boolean isPasscodeEntered() {
        return passcodeEntered;
    }

    public void setPasscodeEntered() {
        passcodeEntered = true;
    }

    public void setForceLocked(boolean forceLocked) {
        this.forceLocked = forceLocked;
    }

    @Override
    public void clearVault() throws VaultException {
        super.clearVault();

        passcodeEntered = false;
        forceLocked = false;
    }

    @Override
    protected String getStrength() {
        return "Weak";
    }

    @Override
    protected String getType() {
        return "DeviceSecurity";
    }

    // rethrows a checked exception from a method that does not declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
