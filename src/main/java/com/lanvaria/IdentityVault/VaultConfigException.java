/*
 * VaultException with error code 20 that also carries the configuration of the vault that raised
 * it.
 */
package com.lanvaria.IdentityVault;

class VaultConfigException extends VaultException {
    IdentityVaultConfig config;

    VaultConfigException(IdentityVaultConfig config) {
        this.config = config;
    }

    @Override
    public int getCode() {
        return 20;
    }
}
