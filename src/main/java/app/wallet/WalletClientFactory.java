package app.wallet;

import W5.f_2;

import android.content.Context;
import android.os.Looper;

import w5.h_2;

final class WalletClientFactory extends v5.a_2.a_3 {
   @Override
   public final v5.a_2.f_2 b(Context context, Looper looper, x5.d_2 settings, Object it, w5.c_2 listener, h_2 error) {
      // Arguments are reordered: settings goes last, after listener and error.
      return new f_2(context, looper, listener, error, settings);
   }
}
