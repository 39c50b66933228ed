/*
 * Both fields are public and unset until code assigns them.
 */
package support;

import org.json.JSONObject;

/**
 * An error event of one vault, handed to its error callback.
 */
public class VaultErrorEvent {
    public JSONObject error;
    public String key;
}
