/*
 * Every call answers from the application's in-memory StandInWallet; the SDK's client instead
 * reaches Google Play services, and its createWallet and pushTokenize open the wallet's own UI.
 */
package com.google.android.gms.tapandpay;

import android.app.Activity;

import app.wallet.WalletClient;

import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.StandInWallet;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.android.gms.tapandpay.issuer.TokenStatus;
import com.google.android.gms.tasks.Task;

import java.util.List;

/**
 * Stand-in for the TapAndPay (Google Pay push provisioning) SDK's client, which is not served: it answers from the
 * device's stand-in wallet, {@link StandInWallet}, through the SDK's methods as app.wallet.WalletClient declares them.
 */
public final class TapAndPayClient implements WalletClient {

    private final StandInWallet wallet;

    public TapAndPayClient(Activity activity) {
        wallet = StandInWallet.of(activity);
    }

    @Override
    public Task<List<TokenInfo>> listTokens() {
        return wallet.listTokens();
    }

    @Override
    public Task<String> getActiveWalletId() {
        return wallet.activeWalletId();
    }

    @Override
    public void createWallet(Activity activity, int requestCode) {
        wallet.openScreen(activity, null, requestCode);
    }

    @Override
    public Task<TokenStatus> getTokenStatus(int tokenServiceProvider, String issuerTokenId) {
        return wallet.tokenStatus(tokenServiceProvider, issuerTokenId);
    }

    @Override
    public Task<String> getStableHardwareId() {
        return wallet.stableHardwareId();
    }

    @Override
    public void pushTokenize(Activity activity, PushTokenizeRequest request, int requestCode) {
        wallet.openScreen(activity, request, requestCode);
    }
}
