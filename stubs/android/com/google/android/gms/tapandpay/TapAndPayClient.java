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
 * device's stand-in wallet, {@link StandInWallet}, under the method names app.wallet.WalletClient gives them.
 */
public final class TapAndPayClient implements WalletClient {

    private final StandInWallet wallet;

    public TapAndPayClient(Activity activity) {
        wallet = StandInWallet.of(activity);
    }

    @Override
    public Task<List<TokenInfo>> initialize() {
        return wallet.listTokens();
    }

    @Override
    public Task<String> getActiveWalletId() {
        return wallet.activeWalletId();
    }

    @Override
    public void launchSetup(Activity activity, int requestCode) {
        wallet.openScreen(activity, null, requestCode);
    }

    @Override
    public Task<TokenStatus> getAccountInfo(int code, String value) {
        return wallet.tokenStatus(code, value);
    }

    @Override
    public Task<String> getPaymentStatus() {
        return wallet.stableHardwareId();
    }

    @Override
    public void requestProvisioning(Activity activity, PushTokenizeRequest request, int requestCode) {
        wallet.openScreen(activity, request, requestCode);
    }
}
