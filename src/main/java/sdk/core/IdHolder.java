/*
 * Gson holder that maps the JSON key "id" to one string, read through getId.
 */
package sdk.core;

import com.google.gson.annotations.SerializedName;

public final class IdHolder {

    @SerializedName("id")
    private String identifier;

    public String getId() {
        return identifier;
    }
}
