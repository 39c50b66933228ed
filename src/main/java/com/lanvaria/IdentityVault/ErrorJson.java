/*
 * Turns vault and plugin exceptions into JSON error objects with a numeric code and a message, and
 * adds an extra object for vault errors. Every public entry point feeds into buildErrorJson, which
 * catches any JSONException, so callers always get an object back, though it may be missing
 * fields.
 */
package com.lanvaria.IdentityVault;

import java.util.HashMap;

import org.json.JSONObject;

abstract class ErrorJson {
    private static JSONObject buildError(int code, String message) {
        // A null extra means the "extra" key is left out entirely.
        return buildErrorJson(code, message, null);
    }

    /**
     * A vault error as {code, message, extra}.
     */
    public static JSONObject toJson(VaultException err) {
        return buildErrorJson(err.getCode(), err.getMessage(), err.extra);
    }

    /**
     * A DevicePlugin or prompt error as {code, message}.
     */
    public static JSONObject toJson(PluginFailure err) {
        return buildError(err.getCode(), err.getMessage());
    }

    private static JSONObject buildErrorJson(int code, String message, HashMap extra) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", message);

            if (extra != null) {
                // The raw map becomes a nested JSON object under "extra".
                json.put("extra", new JSONObject(extra));
            }
        } catch (org.json.JSONException e) {
        }

        return json;
    }

    public static JSONObject errorToJson(PluginException err) {
        // InvalidConfigException maps to code 3 and every other PluginException maps to code 0,
        // each with a fixed prefix. A null message leaves only the prefix, for example "Invalid
        // Arguments Provided: ".
        if (err instanceof InvalidConfigException) {
            String msg = err.getMessage();
            
            if (msg != null) {
                msg = "Invalid Arguments Provided: " + msg;
            } else {
                msg = "Invalid Arguments Provided: ";
            }

            return buildError(3, msg);
        } else {
            String msg = err.getMessage();

            if (msg != null) {
                msg = "Unhandled Error: " + msg;
            } else {
                msg = "Unhandled Error: ";
            }

            return buildError(0, msg);
        }
    }
}
