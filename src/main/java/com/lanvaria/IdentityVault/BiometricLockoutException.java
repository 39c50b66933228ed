/*
 * Vault error for biometric lockout, identified by its own fixed code.
 */
package com.lanvaria.IdentityVault;

class BiometricLockoutException extends VaultException {
    @Override
    public int getCode() {
        return 17;
    }
}
