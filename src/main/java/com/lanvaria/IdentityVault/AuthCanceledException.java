/*
 * A VaultException subtype with no state of its own; only its code sets it apart.
 */
package com.lanvaria.IdentityVault;

/**
 * getCode reports 8 for this exception type instead of the base 0.
 */
class AuthCanceledException extends VaultException {
    @Override
    public int getCode() { return 8; }
}
