/*
 * A VaultException told apart from the others by its fixed code 16.
 */
package com.lanvaria.IdentityVault;

class SystemPasscodeNotSupportedException extends VaultException {
    @Override
    public int getCode() {
        return 16;
    }
}
