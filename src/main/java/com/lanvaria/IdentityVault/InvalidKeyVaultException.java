/*
 * Vault error for an unusable keystore key, keeping the underlying message.
 */
package com.lanvaria.IdentityVault;

class InvalidKeyVaultException extends VaultException {

    InvalidKeyVaultException(String comment) {
        super(comment);
    }

    @Override
    public int getCode() {
        return 19;
    }
}
