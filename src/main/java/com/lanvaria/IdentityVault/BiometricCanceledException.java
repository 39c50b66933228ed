package com.lanvaria.IdentityVault;

class BiometricCanceledException extends VaultException {
    @Override
    public int getCode() {
        return 7;
    }
}
