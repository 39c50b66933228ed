/*
 * Runs the remote part of a FIDO2 registration. Fido2Client.beginRegistration wraps this object in
 * a task call, and the API framework calls accept with the connected client and the task's
 * completion source. accept links that completion source to a new IntentResultCallback and passes
 * the callback and the stored options to the client's service.
 */
package auth.fido;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions;
import com.google.android.gms.internal.fido.zzp;
import com.google.android.gms.internal.fido.zzs;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Remote call that hands the options and a result callback to the service of the client. */
public final class RegistrationCallback implements RemoteCall {

    public final Fido2Client client;
    public final PublicKeyCredentialCreationOptions options;

    public RegistrationCallback(Fido2Client client, PublicKeyCredentialCreationOptions options) {
        this.client = client;
        this.options = options;
    }

    @Override
    public final void accept(Object clientObject, Object completionSourceObject) throws RemoteException {
        // The framework passes both arguments as Object, so they are cast to the types this call
        // expects.
        zzp client = (zzp) clientObject;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) completionSourceObject;
        // This callback is what later completes the task, so it needs this call's completion
        // source.
        IntentResultCallback callback = new IntentResultCallback(this.client, taskCompletionSource);
        ((zzs) client.getService()).zzc(callback, options);
    }
}
