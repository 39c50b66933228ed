package auth.fido;

import J5.r_2;

import T5.U1_2;
import T5.X1_2;

import i6.j_2;

import w5.i_2;

/** Remote call that hands the options and a result callback to the service of the client. */
public final class RegistrationCallback implements i_2 {

    public final Fido2Client client;
    public final r_2 options;

    public RegistrationCallback(Fido2Client client, r_2 options) {
        this.client = client;
        this.options = options;
    }

    /**
     * Both arguments arrive untyped, so a caller passing other types gets a ClassCastException.
     * The task source given here is the one that the result completes.
     */
    @Override
    public final void accept(Object clientObject, Object completionSourceObject) {
        U1_2 client = (U1_2) clientObject;
        j_2 taskCompletionSource = (j_2) completionSourceObject;
        IntentResultCallback callback = new IntentResultCallback(this.client, taskCompletionSource);
        ((X1_2) client.D()).g(callback, options);
    }
}
