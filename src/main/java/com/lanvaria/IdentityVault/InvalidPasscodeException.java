/*
 * A VaultException told apart from the others by its fixed code 6.
 */
package com.lanvaria.IdentityVault;

class InvalidPasscodeException extends VaultException {
    @Override
    public int getCode() {
        return 6;
    }
}
