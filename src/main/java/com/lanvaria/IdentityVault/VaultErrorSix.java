package com.lanvaria.IdentityVault;

class VaultErrorSix extends VaultException {
    @Override
    public int getCode() {
        return 6;
    }
}
