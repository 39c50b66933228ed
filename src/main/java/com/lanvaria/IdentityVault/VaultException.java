/*
 * Base vault error with an optional extra map that ErrorJson serializes; the base code is 0.
 */
package com.lanvaria.IdentityVault;

import java.util.HashMap;

class VaultException extends Throwable {
    public HashMap extra;

    VaultException() {
        super();
    }

    VaultException(String message) {
        super(message);
    }

    public int getCode() {
        return 0;
    }
}
