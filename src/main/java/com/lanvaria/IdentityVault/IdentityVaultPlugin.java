package com.lanvaria.IdentityVault;

import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdentityVaultPlugin extends CordovaPlugin {

    private JSONObject parseConfig(JSONArray args) throws InvalidConfigException {
        try {
            return args.getJSONObject(0);
        } catch (JSONException ex) {
            String msg = ex.getLocalizedMessage();
            if (msg.contains("No value for ")) {
                throw new InvalidConfigException(
                        String.format(
                            "Config object is missing the required '%s' property. [Docs: https://docs.example/identity-vault/interfaces/identityvaultconfig]",
                                msg.replace("No value for ", "")
                        ));
            }
            throw new InvalidConfigException(ex.getLocalizedMessage());
        }
    }

    private void getOrCreate (JSONArray args, CallbackContext callbackContext) {
        try {
            // Check vault config is passed in correctly
            this.parseConfig(args);
            Log.i("TESTING", "THIS IS THE getOrCreate FUNCTION CALL.");
            sendFalse(callbackContext);
        } catch (PluginException ex) {
            sendError(callbackContext, ex);
        }
    }

    private void sendFalse (CallbackContext callbackContext) {
        this.sendBoolean(callbackContext, false);
    }

    private void sendBoolean(CallbackContext callbackContext, Boolean message) {
        final PluginResult result = new PluginResult(PluginResult.Status.OK, (String) null);
        result.setKeepCallback(message);
        callbackContext.sendPluginResult(result);
    }

    private void sendError(CallbackContext callbackContext, PluginException error) {
        JSONObject errorObj = ErrorJson.errorToJson(error);
        final PluginResult result = new PluginResult(PluginResult.Status.ERROR, errorObj);
        result.setKeepCallback(false);
        callbackContext.sendPluginResult(result);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        switch(action) {
            case "getOrCreate":
                this.getOrCreate(args, callbackContext);
                break;
            default:
                this.sendError(callbackContext, new PluginException("Method not found: " + action));
        }
        return true;
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
