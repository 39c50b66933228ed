package com.lanvaria.IdentityVault;

class SecureHardwareUnavailableException extends VaultException {
    @Override
    public int getCode() {
        return 15;
    }
}
