/*
 * Keeps the IdentityVaultConfig given to it in a package-visible field, for whoever catches the
 * exception.
 */
package com.lanvaria.IdentityVault;

/**
 * The stored vault strength or class no longer matches the device; the vault is force-locked.
 */
class VaultTypeMismatchException extends VaultException {
    IdentityVaultConfig config;

    VaultTypeMismatchException(IdentityVaultConfig config) {
        this.config = config;
    }
}
