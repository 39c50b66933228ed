/*
 * Builds the tap-and-pay service client when Play services connects the Api declared in WalletApi,
 * passing the context, looper, settings and both connection listeners through.
 */
package app.wallet;

import com.google.android.gms.internal.tapandpay.TapAndPayServiceClient;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

final class WalletClientFactory extends Api.AbstractClientBuilder {
   @Override
   public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object apiOptions, ConnectionCallbacks listener, OnConnectionFailedListener error) {
      // apiOptions is not passed on, and the two listeners come before settings in the service
      // client's argument order.
      return new TapAndPayServiceClient(context, looper, listener, error, settings);
   }
}
