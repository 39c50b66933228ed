package auth.fido;

import T5.V1_2;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;

import i6.j_2;

import w5.m_2;

/** Callback that completes the task with the received status and pending intent. */
final class IntentResultCallback extends V1_2 {

    final j_2 completionSource;

    /**
     * The client argument is not stored. Only the completion source is kept for the result.
     */
    IntentResultCallback(Fido2Client client, j_2 completionSource) {
        super();
        this.completionSource = completionSource;
    }

    /**
     * The status and pending intent are passed on unchanged to complete the task.
     */
    @Override
    public final void T0(Status status, PendingIntent pendingIntent) {
         m_2.a(status, pendingIntent, completionSource);
    }
}
