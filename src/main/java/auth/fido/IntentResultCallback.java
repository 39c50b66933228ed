/*
 * Completes the task that the FIDO service call waits on, once the service reports a status and a
 * pending intent.
 */
package auth.fido;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.internal.fido.zzq;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Callback that completes the task with the received status and pending intent. */
final class IntentResultCallback extends zzq {

    final TaskCompletionSource completionSource;

    IntentResultCallback(Fido2Client client, TaskCompletionSource completionSource) {
        super();
        this.completionSource = completionSource;
    }

    @Override
    public final void zzb(Status status, PendingIntent pendingIntent) {
         // If the status is successful, the task's result is the pending intent; otherwise the
         // task fails with an API exception built from the status.
         TaskUtil.setResultOrApiException(status, pendingIntent, completionSource);
    }
}
