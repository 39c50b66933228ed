/*
 * A VaultException told apart from the others by its fixed code 5.
 */
package com.lanvaria.IdentityVault;

class BiometricsNotAvailableException extends VaultException{
    @Override
    public int getCode() {
        return 5;
    }
}
