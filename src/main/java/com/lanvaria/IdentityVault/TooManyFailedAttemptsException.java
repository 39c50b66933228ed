/*
 * A VaultException told apart from the others by its fixed code 7.
 */
package com.lanvaria.IdentityVault;

class TooManyFailedAttemptsException extends VaultException {
    @Override
    public int getCode() {
        return 7;
    }
}
