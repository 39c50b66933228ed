/*
 * Wraps a JSONArray of call arguments and reads its entries by index.
 */
package support;

import org.json.JSONArray;
import org.json.JSONException;

public class ArgsReader {
    private JSONArray args;

    public ArgsReader(JSONArray args) {
        this.args = args;
    }

    public boolean readBoolean(int i) throws JSONException {
        return this.args.getBoolean(i);
    }

    public String readString(int i) throws JSONException {
        return this.args.getString(i);
    }

    /**
     * Unlike readString, a missing index does not throw, because optString returns an empty
     * string.
     */
    public String readOptString(int i) {
        return this.args.optString(i);
    }
}
