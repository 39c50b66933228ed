/*
 * A PluginFailure told apart from the others by its fixed code 17.
 */
package com.lanvaria.IdentityVault;

class LockoutException extends PluginFailure {
    @Override
    public int getCode() {
        return 17;
    }
}
