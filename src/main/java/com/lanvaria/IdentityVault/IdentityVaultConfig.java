/*
 * Builds vault settings from a JSON payload and writes them back to JSON. key, type and
 * deviceSecurityType are required, and getString throws JSONException when one is missing; every
 * other field falls back to a default.
 */
package com.lanvaria.IdentityVault;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentityVaultConfig {
    public String key;
    public String type;
    public String deviceSecurityType;
    public Integer lockAfterBackgrounded;
    public Integer customPasscodeInvalidUnlockAttempts;
    public Boolean shouldClearVaultAfterTooManyFailedAttempts;
    public Boolean unlockVaultOnLoad;
    public String androidBiometricsNegativeButtonText;
    public String androidBiometricsPreferStrongVaultOrSystemPasscode;
    public String androidBiometricsPromptDescription;
    public String androidBiometricsPromptSubtitle;
    public String androidBiometricsPromptTitle;
    public Integer logLevel;

    public IdentityVaultConfig(JSONObject payload) throws JSONException {
        key = payload.getString("key");
        type = payload.getString("type");
        deviceSecurityType = payload.getString("deviceSecurityType");
        // A missing, non-numeric or negative value becomes null: -1 gives null, while 0 stays 0.
        int lockAfterBackgroundedVal = payload.optInt("lockAfterBackgrounded", -1);
        if (lockAfterBackgroundedVal >= 0) {
            lockAfterBackgrounded = lockAfterBackgroundedVal;
        } else {
            lockAfterBackgrounded = null;
        }
        customPasscodeInvalidUnlockAttempts = payload.optInt("customPasscodeInvalidUnlockAttempts", 5);
        shouldClearVaultAfterTooManyFailedAttempts = payload.optBoolean("shouldClearVaultAfterTooManyFailedAttempts", false);
        unlockVaultOnLoad = payload.optBoolean("unlockVaultOnLoad", false);
        androidBiometricsNegativeButtonText = payload.optString("androidBiometricsNegativeButtonText", "Cancel");
        androidBiometricsPreferStrongVaultOrSystemPasscode = payload.optString("androidBiometricsPreferStrongVaultOrSystemPasscode", "StrongVault");
        // optString without a fallback yields an empty string when the key is missing, unlike the
        // title, which defaults to "Please Authenticate".
        androidBiometricsPromptDescription = payload.optString("androidBiometricsPromptDescription");
        androidBiometricsPromptSubtitle = payload.optString("androidBiometricsPromptSubtitle");
        androidBiometricsPromptTitle = payload.optString("androidBiometricsPromptTitle", "Please Authenticate");
        // The default 1 equals LogLevel.ERROR's value.
        logLevel = payload.optInt("logLevel", 1);
    }

    /**
     * putOpt skips null values, so a null lockAfterBackgrounded is left out; parsing the output
     * again reads -1 for it and gives null once more.
     */
    public JSONObject toJSONObject() throws VaultException
    {
        JSONObject returnObject = new JSONObject();

        try {
            returnObject.put("key", key);
            returnObject.put("type", type);
            returnObject.put("deviceSecurityType", deviceSecurityType);
            returnObject.putOpt("lockAfterBackgrounded", lockAfterBackgrounded);
            returnObject.putOpt("customPasscodeInvalidUnlockAttempts", customPasscodeInvalidUnlockAttempts);
            returnObject.putOpt("shouldClearVaultAfterTooManyFailedAttempts", shouldClearVaultAfterTooManyFailedAttempts);
            returnObject.putOpt("unlockVaultOnLoad", unlockVaultOnLoad);
            returnObject.putOpt("androidBiometricsNegativeButtonText", androidBiometricsNegativeButtonText);
            returnObject.putOpt("androidBiometricsPreferStrongVaultOrSystemPasscode", androidBiometricsPreferStrongVaultOrSystemPasscode);
            returnObject.putOpt("androidBiometricsPromptDescription", androidBiometricsPromptDescription);
            returnObject.putOpt("androidBiometricsPromptSubtitle", androidBiometricsPromptSubtitle);
            returnObject.putOpt("androidBiometricsPromptTitle", androidBiometricsPromptTitle);
            returnObject.putOpt("logLevel", logLevel);
        } catch (JSONException e) {
            throw new VaultException("IdentityVaultConfig.toJSONObject, " + e);
        }

        return returnObject;
    }
}
