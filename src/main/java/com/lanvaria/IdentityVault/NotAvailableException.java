/*
 * A PluginFailure told apart from the others by its fixed code 5.
 */
package com.lanvaria.IdentityVault;

class NotAvailableException extends PluginFailure {
    @Override
    public int getCode() {
        return 5;
    }
}
