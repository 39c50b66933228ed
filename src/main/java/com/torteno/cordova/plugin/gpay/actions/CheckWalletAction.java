/*
 * Wallet action that takes no arguments. Once the base class finds the wallet ready, it asks the
 * wallet manager to open or create the wallet. It does not use the callback context here.
 */
package com.torteno.cordova.plugin.gpay.actions;

import com.torteno.cordova.plugin.gpay.WalletManager;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

public class CheckWalletAction extends WalletAction {

    public CheckWalletAction( WalletManager wallet )
    {
        super( wallet );
    }

    @Override
    protected void parseArguments(JSONArray argsArray) {
        // No parameters
    }

    @Override
    protected void runAction( CallbackContext callbackContext ) {
        this.wallet.openCreateWallet();
    }
}
