/*
 * Vault error with a fixed code; its extra map records the constructor's isPasscodeSetRequest
 * flag.
 */
package com.lanvaria.IdentityVault;

import java.util.HashMap;

class PasscodeSetRequiredException extends VaultException {
    PasscodeSetRequiredException(boolean isPasscodeSetRequest) {
        super();
        extra = new HashMap<>();
        extra.put("isPasscodeSetRequest", isPasscodeSetRequest);
    }

    @Override
    public int getCode() {
        return 10;
    }
}
