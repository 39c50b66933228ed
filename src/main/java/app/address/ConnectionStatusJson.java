/*
 * Packs three connection flags into a new JSON object under the keys isError, isAvailable and
 * isConnected, building a fresh object on each call.
 */
package app.address;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConnectionStatusJson {
   public static JSONObject toStatusJson(boolean isError, boolean isAvailable, boolean isConnected) throws JSONException {
      JSONObject status = new JSONObject();
      status.put("isError", isError);
      status.put("isAvailable", isAvailable);
      status.put("isConnected", isConnected);
      return status;
   }
}
