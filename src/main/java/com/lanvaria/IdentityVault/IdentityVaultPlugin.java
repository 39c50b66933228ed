/*
 * Cordova plugin whose one action, getOrCreate, builds or loads a vault from a JSON config and
 * returns that vault's config as JSON. When the vault needs the user, getOrCreate saves its
 * arguments and callback and starts BiometricPromptActivity. onActivityResult then either runs
 * getOrCreate again with the same arguments or returns the activity's error JSON. All vaults are
 * locked whenever the host activity stops.
 */
package com.lanvaria.IdentityVault;

import android.app.Activity;
import android.content.Intent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdentityVaultPlugin extends CordovaPlugin {
    /**
     * Must match the check in onActivityResult.
     */
    private static final int PROMPT_REQUEST = 65501;
    private final VaultManager vaultManager = new VaultManager();
    // the getOrCreate call waiting for BiometricPromptActivity
    private JSONArray promptArgs;
    /**
     * Held only while the prompt activity is open; a second getOrCreate that needs a prompt before
     * the first one returns replaces both fields.
     */
    private CallbackContext promptCallbackContext;

    /**
     * Turns org.json errors into InvalidConfigException. A message such as "No value for key" is
     * rewritten to name the missing property, here "key"; any other JSON error keeps its own
     * message.
     */
    private IdentityVaultConfig parseConfig(JSONArray args) throws InvalidConfigException {
        try {
            return new IdentityVaultConfig(args.getJSONObject(0));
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
            IdentityVaultConfig config = this.parseConfig(args);
            vaultManager.onActivityAttached(config, cordova.getActivity());
            vaultManager.initVault(config);
            final PluginResult result = new PluginResult(PluginResult.Status.OK, vaultManager.getConfig(config).toJSONObject());
            callbackContext.sendPluginResult(result);
        } catch (PluginException ex) {
            sendError(callbackContext, ex);
        } catch (VaultException ex) {
            if (ex instanceof AuthenticationRequiredException) {
                // The device security vault needs the user: the prompt unlocks it, then this runs again.
                promptArgs = args;
                promptCallbackContext = callbackContext;
                Intent intent = new Intent(cordova.getActivity(), BiometricPromptActivity.class);
                intent.putExtra("key", args.optJSONObject(0).optString("key"));
                cordova.startActivityForResult(this, intent, PROMPT_REQUEST);
            } else {
                sendErrorResult(callbackContext, ErrorJson.toJson(ex));
            }
        }
    }

    private void sendFalse (CallbackContext callbackContext) {
        this.sendBoolean(callbackContext, false);
    }

    private void sendBoolean(CallbackContext callbackContext, Boolean message) {
        final PluginResult result = new PluginResult(PluginResult.Status.OK, message);
        result.setKeepCallback(false);
        callbackContext.sendPluginResult(result);
    }

    private void sendError(CallbackContext callbackContext, PluginException error) {
        sendErrorResult(callbackContext, ErrorJson.errorToJson(error));
    }

    private void sendErrorResult(CallbackContext callbackContext, JSONObject errorObj) {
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
                // An unknown action is answered with an error result, which is why execute always
                // returns true.
                this.sendError(callbackContext, new PluginException("Method not found: " + action));
        }
        return true;
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PROMPT_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // Runs the original call again; if the vault still needs authentication, another
                // prompt starts.
                getOrCreate(promptArgs, promptCallbackContext);
            } else {
                try {
                    // A missing intent, a missing errorJson extra or invalid JSON is answered with
                    // a PluginException that carries that exception's message.
                    sendErrorResult(promptCallbackContext, new JSONObject(data.getStringExtra("errorJson")));
                } catch (Exception ex) {
                    sendError(promptCallbackContext, new PluginException(ex.getLocalizedMessage()));
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        vaultManager.lockAllVaults();
    }
}
