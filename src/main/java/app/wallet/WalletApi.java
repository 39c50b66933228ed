/*
 * Defines the Play services Api descriptor for the tap-and-pay service by pairing a client key
 * with WalletClientFactory, and creates a TapAndPayClient for an activity.
 */
package app.wallet;

import android.app.Activity;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.tapandpay.TapAndPayClient;

public abstract class WalletApi {
   private static final Api.ClientKey clientKey = new Api.ClientKey();
   private static final Api.AbstractClientBuilder clientBuilder = new WalletClientFactory();
   public static final Api API;

   public static WalletClient createClient(Activity activity) {
      return new TapAndPayClient(activity);
   }

   static {
      // Runs after both static fields above are initialised, so the key and builder are already
      // non-null here.
      API = new Api("TapAndPay.TAP_AND_PAY_API", clientBuilder, clientKey);
   }
}
