/*
 * A PluginException with only a message; it has no getCode of its own.
 */
package com.lanvaria.IdentityVault;

/**
 * The config passed to the plugin cannot be read; ErrorJson reports it with code 3.
 */
class InvalidConfigException extends PluginException {
    InvalidConfigException(String message) {
        super(message);
    }
}
