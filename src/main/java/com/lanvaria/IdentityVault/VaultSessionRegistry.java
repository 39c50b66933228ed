/*
 * Process-wide static state: the current vault and a raw map keyed by vault key.
 */
package com.lanvaria.IdentityVault;

import java.util.HashMap;

public abstract class VaultSessionRegistry {

    public static VaultBase current;
    public static HashMap vaults = new HashMap();
}
