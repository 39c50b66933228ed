/*
 * Mutable holder for the active wallet ID that WalletManager loads.
 */
package com.torteno.cordova.plugin.gpay;

public class WalletIdHolder {
    String walletId;
}
