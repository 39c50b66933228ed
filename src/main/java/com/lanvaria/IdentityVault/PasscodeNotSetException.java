/*
 * Vault error with its own fixed code and no message.
 */
package com.lanvaria.IdentityVault;

class PasscodeNotSetException extends VaultException {
    @Override
    public int getCode() {
        return 11;
    }
}
