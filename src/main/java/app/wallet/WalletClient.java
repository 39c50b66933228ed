package app.wallet;

import android.app.Activity;

import i6.i_2;

public interface WalletClient {
   i_2 initialize();

   i_2 disconnect();

   /**
    * Methods that take a requestCode return nothing. The rest return an i_2.
    */
   void launchSetup(Activity activity, int requestCode);

   i_2 getAccountInfo(int code, String value);

   i_2 getPaymentStatus();

   void requestProvisioning(Activity activity, g6.a_2 request, int requestCode);
}
