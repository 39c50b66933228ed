/*
 * Reads a card token and a card network from the single JSON argument object and asks the wallet
 * manager for that token's status. The returned JSON object goes back to JavaScript as a success
 * or an error, chosen by its isError flag.
 */
package com.torteno.cordova.plugin.gpay.actions;

import com.torteno.cordova.plugin.gpay.WalletManager;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCardDataAction extends WalletAction {

    private String cardToken;
    private int cardNetwork;

    public GetCardDataAction( WalletManager wallet )
    {
        super( wallet );
    }

    @Override
    protected void parseArguments(JSONArray argsArray) throws ArgumentException, JSONException {
        // Exactly one argument, an object, is accepted, so both zero and two arguments fail here.
        if (argsArray.length() != 1) {
            throw new ArgumentException("ERROR - Parameters are missing.");
        }

        JSONObject argsObject = argsArray.getJSONObject(0);

        cardToken = JsonArgs.getString(argsObject, "cardToken", false, "");

        // cardNetwork is optional and falls back to 4 when the key is absent, while cardToken
        // above is required and must be non-empty.
        cardNetwork = JsonArgs.getInt(argsObject, "cardNetwork", true, 4);

    }

    @Override
    protected void runAction( CallbackContext callbackContext )
            throws JSONException
    {
        JSONObject result = wallet.getTokenStatus(cardToken, cardNetwork);
        // getBoolean throws JSONException when isError is missing or not boolean, and execute in
        // the base class turns that into an error callback.
        if (result.getBoolean("isError")) {
            callbackContext.error(result);
        } else {
            callbackContext.success(result);
        }
    }
}
