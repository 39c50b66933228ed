/*
 * Uploads a log body with a file header through HttpCommunicator.sendLogs on a worker thread and
 * reports the outcome to the callback. The callback and context must be set before run.
 */
package sdk.core;

import android.content.Context;
import android.util.Pair;

import java.io.ByteArrayOutputStream;

public final class HttpTask implements Runnable {
    public final HttpCommunicator client;
    public final String fileHeader;
    public final ByteArrayOutputStream body;
    public ResponseCallback callback;
    public Context context;

    public HttpTask(HttpCommunicator client, String fileHeader, ByteArrayOutputStream body) {
        this.client = client;
        this.fileHeader = fileHeader;
        this.body = body;
    }

    @Override
    public final void run() {
        try {
            Pair<Integer, String> response = this.client.sendLogs(context, this.fileHeader, this.body, this.callback);
            // A null result ends the task with no callback from here.
            if (response == null)
                return;
            // Only 200 and 201 count as success.
            if (response.first != null && (response.first.equals(200) || response.first.equals(201)))
                this.callback.onSuccess(response.second);
            else
                callback.onFailure(ObjectUtils.firstNonNull(response.first, 500), response.second);
        }
        catch (Exception e) {
            HttpCommunicator.logger.error("flow=[HTTPS_COMMUNICATION] message=\"exception in SDK\"", e);
            this.callback.onException(e);
        }
    }
}
