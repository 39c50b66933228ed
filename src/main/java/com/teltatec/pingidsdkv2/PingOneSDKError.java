package com.teltatec.pingidsdkv2;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * This class contains the error that occurred as a result of an operation calls.
 * PingOneSDKError holds an error code and an error description.
 */
@Keep
public class PingOneSDKError {

    private final int code;
    private final String message;
    /**
     * Starts empty and is returned without copying, so callers add entries through getUserInfo.
     */
    private final Map<String, String> userInfo = new HashMap<>();

    public PingOneSDKError (final int code, final String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public Map<String, String> getUserInfo() {
        return this.userInfo;
    }

    @Override
    @NonNull
    public String toString ()
	{
		// Example: code 12, message "x" and entry a=b give Code=12 "x" UserInfo={ a=b}. Entries
		// follow HashMap order, not insertion order.
		StringBuilder result = new StringBuilder();
		result.append("Code=" + this.code);
		result.append(" \"" + this.message + "\"");

		if (!userInfo.isEmpty()) {
			result.append(" UserInfo={");
			for (String key : userInfo.keySet()) {
				result.append(" " + key + "=" + userInfo.get(key));
			}
			result.append("}");
		}

		return result.toString();
	}
}
