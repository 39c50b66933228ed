/*
 * A VaultException told apart from the others by its fixed code 15.
 */
package com.lanvaria.IdentityVault;

class AuthenticationRequiredException extends VaultException {
    @Override
    public int getCode() {
        return 15;
    }
}
