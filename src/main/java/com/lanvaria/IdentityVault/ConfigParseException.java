/*
 * A PluginFailure carrying a message and the fixed code 3.
 */
package com.lanvaria.IdentityVault;

class ConfigParseException extends PluginFailure {
    ConfigParseException(String message) {
        super(message);
    }

    @Override
    public int getCode() {
        return 3;
    }
}
