package com.google.android.gms.internal.tapandpay;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

/**
 * Stand-in for the TapAndPay (Google Pay push provisioning) SDK's service connection, which is not served: the
 * Api.Client that app.wallet.WalletApi's builder makes. Nothing here connects it; the stand-in client,
 * com.google.android.gms.tapandpay.TapAndPayClient, answers without a service.
 */
public final class TapAndPayServiceClient extends GmsClient<IInterface> {

    public TapAndPayServiceClient(Context context, Looper looper, ConnectionCallbacks callbacks,
                                  OnConnectionFailedListener failed, ClientSettings settings) {
        super(context, looper, 0, settings, callbacks, failed);
    }

    @Override
    protected IInterface createServiceInterface(IBinder binder) {
        // Wraps the binder in an interface whose only method is asBinder, where a real GmsClient
        // returns the service's AIDL proxy.
        return () -> binder;
    }

    @Override
    protected String getServiceDescriptor() {
        return "TapAndPay.TAP_AND_PAY_API";
    }

    @Override
    protected String getStartServiceAction() {
        return "TapAndPay.TAP_AND_PAY_API";
    }
}
