/*
 * A checked exception, with or without a message, whose getCode returns 0 unless a subclass
 * overrides it.
 */
package com.lanvaria.IdentityVault;

/**
 * An error of DevicePlugin and its prompt, sent to the caller through ErrorJson.toJson with its code.
 */
class PluginFailure extends Exception {
    PluginFailure() {
        super();
    }

    PluginFailure(String message) {
        super(message);
    }

    public int getCode() {
        return 0;
    }
}
