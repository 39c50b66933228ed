package com.torteno.cordova.plugin.gpay.actions;

import com.torteno.cordova.plugin.gpay.WalletManager;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Base for plugin actions: execute checks the wallet, then parses the arguments, then runs the
 * action.
 */
public abstract class WalletAction {

    WalletManager wallet;

    WalletAction( WalletManager wallet )
    {
        this.wallet = wallet;
    }

    /**
     * Validate the input arguments and fill internal object variables to defined behaviour.
     *
     * @param argsArray Array of args from client.
     *
     * @throws ArgumentException Thrown if there is an invalid argument.
     * @throws JSONException Thrown if there is a JSON error.
     */
    protected abstract void parseArguments(JSONArray argsArray) throws ArgumentException, JSONException;

    /**
     * Run the defined action with previous set &amp; validated parameters in the children class.
     *
     * @param callbackContext Callback context from Cordova used to return the result.
     *
     * @throws JSONException Thrown if there is a JSON error.
     */
    protected abstract void runAction(CallbackContext callbackContext) throws JSONException;

    /**
     * The main entrance the Action is called from the plugin to run some code.
     * It checks that the wallet is usable and turns every error into an error callback.
     *
     * @param args JSON array of arguments from client.
     * @param callbackContext Callback context from Cordova.
     */
    public void execute(JSONArray args, CallbackContext callbackContext) {
        try {
    		
            // When the wallet is not ready, the arguments are never parsed and runAction is never
            // called.
            if(!wallet.isReady())
            {
                callbackContext.error("ERROR - The Wallet is not usable (not available or has error).");
            }
            else {

                // Parsing must come first because runAction reads the fields that parseArguments
                // sets.
                parseArguments(args);

                runAction(callbackContext);
            }

        }  catch (ArgumentException arg) {
            callbackContext.error(arg.getMessage()); //Exception already contains "ERROR - "
        } catch (JSONException json) {
            callbackContext.error("ERROR - JSON Error with message: " + json.getMessage());
        } catch (Exception unknown) {
            // Any other exception, including runtime ones from runAction, becomes an error
            // callback instead of reaching the caller.
            callbackContext.error("ERROR - Unknown with message: " + unknown.getMessage());
        }
    }
}
