/*
 * A PluginFailure told apart from the others by its fixed code 13.
 */
package com.lanvaria.IdentityVault;

class FallbackException extends PluginFailure {
    @Override
    public int getCode() {
        return 13;
    }
}
