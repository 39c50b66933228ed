/*
 * A PluginFailure with code 8, the same number that AuthCanceledException reports on the
 * VaultException side.
 */
package com.lanvaria.IdentityVault;

class CanceledException extends PluginFailure {
    @Override
    public int getCode() {
        return 8;
    }
}
