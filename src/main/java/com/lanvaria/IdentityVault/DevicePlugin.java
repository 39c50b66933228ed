/*
 * Cordova plugin that answers the web layer's device security queries and shows a biometric prompt
 * that is not tied to a vault. execute sends each action to a handler that reads the shared
 * SecurityProvider and answers exactly once, without keeping the callback. showBiometricPrompt
 * keeps its callback in a field and launches NonVaultBiometricPromptActivity; onActivityResult
 * later answers that callback with OK or the activity's error JSON. A broadcast receiver
 * registered in initialize and removed in onDestroy clears the lockout flag when the platform
 * reports a fingerprint lockout reset.
 */
package com.lanvaria.IdentityVault;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import device.SecurityProvider;

public class DevicePlugin extends CordovaPlugin {
    /**
     * The one pending showBiometricPrompt callback. A second call before the result arrives
     * replaces it, and onActivityResult sets it back to null.
     */
    private CallbackContext callbackContext;
    /**
     * Static so the receiver can reach it through getSecurityProvider; set in initialize, which
     * Cordova runs before any execute.
     */
    private static SecurityProvider securityProvider;

    private final BroadcastReceiver lockoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action even though the filter already names it, so only the lockout-reset
            // broadcast clears the flag.
            if("com.android.server.fingerprint.ACTION_LOCKOUT_RESET".equals(intent.getAction())) {
                DevicePlugin.getSecurityProvider().resetLockout();
            }
        }
    };

    static SecurityProvider getSecurityProvider() {
        return DevicePlugin.securityProvider;
    }

    private void sendError(CallbackContext callbackContext, PluginFailure error) {
        sendErrorResult(callbackContext, ErrorJson.toJson(error));
    }

    private void sendErrorResult(CallbackContext callbackContext, JSONObject error) {
        final PluginResult result = new PluginResult(PluginResult.Status.ERROR, error);
        // keepCallback false ends the JavaScript callback after this single result; every send
        // helper here does the same.
        result.setKeepCallback(false);
        callbackContext.sendPluginResult(result);
    }

    private void getAvailableHardware(JSONArray args, CallbackContext callbackContext) {
        final JSONArray result = securityProvider.getAvailableHardware(cordova.getActivity());
        sendArray(callbackContext, result);
    }
    private void getBiometricStrengthLevel(JSONArray args, CallbackContext callbackContext) {
        final String result = securityProvider.getBiometricStrengthLevel(cordova.getActivity());
        sendString(callbackContext, result);
    }
    private void hasSecureHardware(JSONArray args, CallbackContext callbackContext) {
        final Boolean result = securityProvider.hasSecureHardware(cordova.getContext());
        sendBoolean(callbackContext, result);
    }
    // Always reports 'granted'
    private void isBiometricsAllowed(JSONArray args, CallbackContext callbackContext) {
        sendString(callbackContext, "granted");
    }
    private void isBiometricsEnabled(JSONArray args, CallbackContext callbackContext) {
        final boolean result = securityProvider.isBiometricsEnabled(cordova.getActivity());
        sendBoolean(callbackContext, result);
    }
    private void isBiometricsSupported(JSONArray args, CallbackContext callbackContext) {
        final boolean result = securityProvider.isBiometricsSupported(cordova.getActivity());
        sendBoolean(callbackContext, result);
    }
    private void isLockedOutOfBiometrics(JSONArray args, CallbackContext callbackContext) {
        final boolean result = securityProvider.isLockedOutOfBiometrics();
        sendBoolean(callbackContext, result);
    }
    private void isSystemPasscodeSet(JSONArray args, CallbackContext callbackContext) {
        final boolean result = securityProvider.isSystemPasscodeSet(cordova.getActivity());
        sendBoolean(callbackContext, result);
    }

    /**
     * The request code 65500 must match the check in onActivityResult, which is how this result is
     * told apart. The prompt config travels to the activity as a JSON string extra.
     */
    private void launchPrompt (String promptConfig) {
        Intent intent = new Intent(this.cordova.getActivity().getApplicationContext(), NonVaultBiometricPromptActivity.class);
        intent.putExtra("promptConfig", promptConfig);
        cordova.startActivityForResult(this, intent, 65500);
    }

    /**
     * Expects a JSON object at args[0]. If it is missing or not an object, the JSON error is sent
     * at once and no prompt opens. The callback is stored before launching so onActivityResult can
     * answer it.
     */
    private void showBiometricPrompt(JSONArray args, CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
        try {
            JSONObject config = args.getJSONObject(0);
            String promptConfig = config.toString();
            // Use runOnUiThread to launch biometric prompt
            this.cordova.getActivity().runOnUiThread(() -> launchPrompt(promptConfig));
        } catch (JSONException ex) {
            final PluginFailure error = new PluginFailure(ex.getLocalizedMessage());
            sendError(callbackContext, error);
        }
    }

    private void sendOk(CallbackContext callbackContext) {
        // Success with no payload, sent when the prompt activity returns RESULT_OK.
        final PluginResult result = new PluginResult(PluginResult.Status.OK, (String) null);
        result.setKeepCallback(false);
        callbackContext.sendPluginResult(result);
    }

    private void sendString(CallbackContext callbackContext, String message) {
        final PluginResult result = new PluginResult(PluginResult.Status.OK, message);
        result.setKeepCallback(false);
        callbackContext.sendPluginResult(result);
    }

    private void sendArray(CallbackContext callbackContext, JSONArray message) {
        // A null hardware list is sent as an empty array, so the caller always gets an array.
        if (message == null) {
            message = new JSONArray();
        }
        final PluginResult result = new PluginResult(PluginResult.Status.OK, message);
        result.setKeepCallback(false);
        callbackContext.sendPluginResult(result);
    }

    private void sendBoolean(CallbackContext callbackContext, boolean message) {
        final PluginResult result = new PluginResult(PluginResult.Status.OK, message);
        result.setKeepCallback(false);
        callbackContext.sendPluginResult(result);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        // Returning false for an unknown action lets Cordova report it as invalid. Every known
        // action returns true once its handler has answered or, for showBiometricPrompt, once the
        // prompt has been queued.
        switch (action) {
            case "getAvailableHardware":
                this.getAvailableHardware(args, callbackContext);
                break;
            case "getBiometricStrengthLevel":
                this.getBiometricStrengthLevel(args, callbackContext);
                break;
            case "hasSecureHardware":
                this.hasSecureHardware(args, callbackContext);
                break;
            case "isBiometricsAllowed":
                this.isBiometricsAllowed(args, callbackContext);
                break;
            case "isBiometricsEnabled":
                this.isBiometricsEnabled(args, callbackContext);
                break;
            case "isBiometricsSupported":
                this.isBiometricsSupported(args, callbackContext);
                break;
            case "isLockedOutOfBiometrics":
                this.isLockedOutOfBiometrics(args, callbackContext);
                break;
            case "isSystemPasscodeSet":
                this.isSystemPasscodeSet(args, callbackContext);
                break;
            case "showBiometricPrompt":
                this.showBiometricPrompt(args, callbackContext);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // Stored before the receiver is registered, because the receiver reads it.
        DevicePlugin.securityProvider = SecurityProvider.getInstance();
        // Not exported: the platform's broadcast still comes in, other apps' do not.
        ContextCompat.registerReceiver(cordova.getContext(), lockoutReceiver,
                new IntentFilter("com.android.server.fingerprint.ACTION_LOCKOUT_RESET"), null, null, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initialize.
        cordova.getContext().unregisterReceiver(lockoutReceiver);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 65500) {
            if(resultCode == Activity.RESULT_OK){
                this.sendOk(this.callbackContext);
            } else {
                // Any result other than OK is read from the "errorJson" extra the prompt activity
                // sets. If the intent or the extra is missing, or the text is not valid JSON, a
                // generic PluginFailure is sent instead.
                JSONObject json;
                try {
                    String error = data.getStringExtra("errorJson");
                    json = new JSONObject(error);
                    this.sendErrorResult(this.callbackContext, json);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    this.sendError(this.callbackContext, new PluginFailure());
                }
            }
            // Clear cached value
            this.callbackContext = null;
        }
    }
}
