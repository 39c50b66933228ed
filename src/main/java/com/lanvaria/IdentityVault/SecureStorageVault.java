/*
 * Vault with no lock: isLocked is always false and lock does nothing. putValue creates the map on
 * the first write and saves after every put. unlock loads stored data only when some exists or the
 * caller requires it.
 */
package com.lanvaria.IdentityVault;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

public class SecureStorageVault extends VaultBase {

    @Override
    public boolean isLocked() {
        return false;
    }

    public SecureStorageVault(IdentityVaultConfig config, AppCompatActivity activity) {
        super(config, activity);
    }

    @Override
    public void putValue(String k, String v) throws VaultException {
        this.ensureUnlocked();
        if(this.vaultData == null) {
            this.vaultData = new HashMap<>();
        }
        this.vaultData.put(k, v);
        this.storeData();
    }

    @Override
    public void unlock(boolean ensureUnlocked) {
        if(this.hasStoredData() || ensureUnlocked) {
            this.loadData();
        }
    }

    @Override
    protected String getStrength() {
        return "None";
    }

    @Override
    protected String getType() {
        return "SecureStorage";
    }

    @Override
    public void lock(boolean force) {
        // Empty - nothing to do
    }
}
