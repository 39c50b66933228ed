/*
 * Vault whose unlock refuses to proceed until a session key has been supplied, and whose allowed
 * number of failed unlock attempts comes from the configuration.
 */
package com.lanvaria.IdentityVault;

public class CustomPasscodeVault extends VaultBase {
    public CustomPasscodeVault(IdentityVaultConfig config, androidx.appcompat.app.AppCompatActivity context) {
        super(config, context);

        // Taken from config, where it defaults to 5 when the payload omits it.
        maxUnlockAttempts = config.customPasscodeInvalidUnlockAttempts;
    }

    @Override
    public void unlock(boolean requirePasscodeSetVaultUnlock) {
        try {
            if (this.isLocked()) {
                boolean hasStoredData = this.hasStoredData();
                if (hasStoredData || requirePasscodeSetVaultUnlock) {
                    if (this.sessionKey == null) {
                        throw new PasscodeSetRequiredException(!hasStoredData);
                    }
                }
            }

            super.unlock(requirePasscodeSetVaultUnlock);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    protected String getStrength() {
        return "None";
    }

    @Override
    protected String getType() {
        return "CustomPasscode";
    }

    // rethrows a checked exception from a method that does not declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
