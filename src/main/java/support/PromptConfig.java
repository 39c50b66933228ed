/*
 * Reads the texts of a biometric prompt from a JSON object and applies the defaults at
 * construction.
 */
package support;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The texts of a biometric prompt not tied to a vault. title is required; a missing subtitle or
 * description stays null, and cancelTitle defaults to "Cancel".
 */
public class PromptConfig {
    public String title;
    public String subtitle;
    public String description;
    public String cancelTitle;

    public PromptConfig(JSONObject json) throws JSONException {
        // getString throws JSONException when title is missing, so construction fails and no
        // config exists.
        title = json.getString("title");
        // optString returns the null fallback for a missing key.
        subtitle = json.optString("subtitle", null);
        description = json.optString("description", null);
        cancelTitle = json.optString("cancelTitle", "Cancel");
    }
}
