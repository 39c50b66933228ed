/*
 * Static helpers that pull a named int, string or nested object out of a JSON argument object. A
 * null object or a required key that is missing becomes an ArgumentException whose message names
 * the key. For int and string, each caller decides per key whether it is required or falls back to
 * a default value.
 */
package com.torteno.cordova.plugin.gpay.actions;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonArgs
{

    public static int getInt(JSONObject json, String argName, boolean hasDefault, int defVal)
            throws ArgumentException, JSONException
    {
        if (json == null) {
            throw new ArgumentException("ERROR - JSON Object Null while collecting: " + argName);
        }

        // For a missing key, a required key throws and an optional key returns defVal. A key that
        // is present but not numeric still makes getInt throw JSONException.
        if(!hasDefault && !json.has(argName)) {
            throw new ArgumentException("ERROR - Parameter is missing - " + argName);
        } else if(hasDefault && !json.has(argName)) {
            return defVal;
        }

        return json.getInt(argName);
    }

    public static String getString(JSONObject json, String argName, boolean hasDefault, String defVal) throws ArgumentException, JSONException {
        if (json == null) {
            throw new ArgumentException("ERROR - JSON Object Null while collecting: "+argName);
        }
        if(!hasDefault && !json.has(argName)) {
            throw new ArgumentException("ERROR - Parameter is missing - "+argName);
        } else if(hasDefault && !json.has(argName)) {
            return defVal;
        }

        String ret = json.getString(argName);
        // Optional strings also fall back when present but empty, so {"k":""} with default "x"
        // gives "x".
        if(hasDefault && (ret == null || ret.isEmpty())) {
            return defVal;
        }

        // Only required keys get this far with an empty value, and they are rejected, so "" is
        // never returned for a required string.
        if(ret == null || ret.isEmpty()) {
            throw new ArgumentException("ERROR - Parameters is invalid - "+argName);
        }
        return ret;
    }

    /**
     * There is no default form, so a missing key always throws.
     */
    public static JSONObject getObject(JSONObject json, String argName) throws ArgumentException, JSONException {
        if (json == null) {
            throw new ArgumentException("ERROR - JSON Object Null while collecting: "+argName);
        }
        if(!json.has(argName)) {
            throw new ArgumentException("ERROR - Parameter is missing - "+argName);
        }

        return json.getJSONObject(argName);
    }

}
