package com.lanvaria.IdentityVault;

class VaultErrorSeventeen extends VaultException {
    @Override
    public int getCode() {
        return 17;
    }
}
