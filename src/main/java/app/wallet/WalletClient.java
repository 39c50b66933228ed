/*
 * Declares the wallet operations: listing tokens, looking up a token's status, and fetching wallet
 * and hardware IDs as Task results, plus wallet creation and push tokenization, which are launched
 * from an activity.
 */
package app.wallet;

import android.app.Activity;

import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.android.gms.tapandpay.issuer.TokenStatus;
import com.google.android.gms.tasks.Task;

import java.util.List;

public interface WalletClient {
   Task<List<TokenInfo>> listTokens();

   Task<String> getActiveWalletId();

   /**
    * Methods that take a requestCode return nothing. The rest return a Task.
    */
   void createWallet(Activity activity, int requestCode);

   /**
    * Looks up a single token by a service provider number and the issuer's token ID.
    */
   Task<TokenStatus> getTokenStatus(int tokenServiceProvider, String issuerTokenId);

   Task<String> getStableHardwareId();

   /**
    * Takes an activity and a requestCode, as createWallet does, and so returns nothing.
    */
   void pushTokenize(Activity activity, PushTokenizeRequest request, int requestCode);
}
