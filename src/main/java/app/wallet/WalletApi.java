package app.wallet;

import android.app.Activity;

public abstract class WalletApi {
   private static final v5.a_2.g_2 clientSettings = new v5.a_2.g_2();
   private static final v5.a_2.a_3 clientFactory = new WalletClientFactory();
   public static final v5.a_2 API;

   /**
    * Each call returns a new client for the given activity.
    */
   public static WalletClient createClient(Activity activity) {
      return new W5.c_2(activity);
   }

   static {
      // Built once when the class loads, from the two fields above.
      API = new v5.a_2("TapAndPay.TAP_AND_PAY_API", clientFactory, clientSettings);
   }
}
