/*
 * A VaultException told apart from the others by its fixed code 13.
 */
package com.lanvaria.IdentityVault;

class DeviceSecurityNotEnabledException extends VaultException {
    @Override
    public int getCode() {
        return 13;
    }
}
