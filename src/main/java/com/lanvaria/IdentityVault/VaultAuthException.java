/*
 * VaultException that reports error code 4 from getCode.
 */
package com.lanvaria.IdentityVault;

class VaultAuthException extends VaultException {
    @Override
    public int getCode() {
        return 4;
    }
}
