package com.lanvaria.IdentityVault;

class KeyNotFoundException extends VaultException {
    @Override
    public int getCode() {
        return 16;
    }
}
