/*
 * VaultException that takes a message and reports error code 3.
 */
package com.lanvaria.IdentityVault;

class VaultErrorException extends VaultException {
    VaultErrorException(String message) {
        super(message);
    }

    @Override
    public int getCode() {
        return 3;
    }
}
