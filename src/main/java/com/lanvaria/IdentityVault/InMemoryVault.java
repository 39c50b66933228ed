/*
 * Vault whose contents live only in an in-memory HashMap: nothing is loaded or persisted, unlock
 * does nothing, and every lock discards all entries and the session key.
 */
package com.lanvaria.IdentityVault;

import java.util.HashMap;

public class InMemoryVault extends VaultBase {
    public InMemoryVault(IdentityVaultConfig config, androidx.appcompat.app.AppCompatActivity context) {
        super(config, context);
        vaultData = new HashMap();
    }

    @Override
    public boolean isEmpty() {
        if (vaultData == null) {
            return true;
        } else {
            return vaultData.isEmpty();
        }
    }

    @Override
    public void lock(boolean force) {
        // Contents are wiped before the callback runs with the force flag, so nothing survives a
        // lock.
        clearVault();

        if (lockCallback != null) {
            lockCallback.apply(force);
        }
    }

    @Override
    public void removeValue(String key) {
        vaultData.remove(key);
    }

    @Override
    public void putValue(String key, String value) {
        vaultData.put(key, value);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void unlock(boolean ensureUnlocked) {
        // Do nothing
    }

    @Override
    public void clearVault() {
        // A new map replaces the old one rather than emptying it, so a map taken earlier from
        // getVaultData keeps its entries.
        vaultData = null;
        vaultData = new HashMap();

        sessionKey = null;
    }

    @Override
    public boolean hasStoredData() {
        return true;
    }

    @Override
    public HashMap getVaultData() {
        return vaultData;
    }

    @Override
    protected String getStrength() {
        return "None";
    }

    @Override
    protected String getType() {
        return "InMemory";
    }

    @Override
    public void setVaultData(HashMap vaultData) {
        this.vaultData = vaultData;
    }
}
