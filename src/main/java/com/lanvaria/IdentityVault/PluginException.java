/*
 * A checked exception that holds only a message and has no numeric code.
 */
package com.lanvaria.IdentityVault;

/**
 * An error of IdentityVaultPlugin's own, sent to the caller through ErrorJson.errorToJson.
 */
class PluginException extends Exception {
    PluginException(String message) {
        super(message);
    }
}
