package com.lanvaria.IdentityVault;

class VaultErrorThirteen extends VaultException {
    @Override
    public int getCode() {
        return 13;
    }
}
