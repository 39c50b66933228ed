/*
 * Runs one request on a worker thread. The caller sets context, request and callback on the public
 * fields before run; the HttpCommunicator result is then sent to one callback method chosen by
 * status code.
 */
package sdk.core;

import android.content.Context;
import android.util.Pair;

public final class HttpRunnable implements Runnable {
    public final HttpCommunicator client;
    public Context context;
    public SessionRequestData request;
    public ResponseCallback callback;
    
    public HttpRunnable(HttpCommunicator client) {
        this.client = client;
    }

    @Override
    public final void run() {
        try {
            Pair<Integer, String> response = client.sendRequest(context, request);
            // 200 and 201 go to onSuccess and 417 to onExpectationFailed; any other code goes to
            // onFailure with the code, so 404 calls onFailure(404, body).
            switch( response.first ) {
                case 200:
                case 201:
                    callback.onSuccess(response.second);
                    break;
                case 417:
                    callback.onExpectationFailed(response.second);
                    break;
                default:
                    callback.onFailure(response.first, response.second);
                    break;
            }
        }
        catch (Exception e) {
            HttpCommunicator.logger.error("flow=[HTTPS_COMMUNICATION] region={}", client.getRegionCode(), e);
            callback.onException(e);
        }
        // After a pairing request, asyncMode is cleared whether the call succeeded or threw.
        if(client.asyncMode && request instanceof PairingRequest)
            client.asyncMode = false;
    }
}
