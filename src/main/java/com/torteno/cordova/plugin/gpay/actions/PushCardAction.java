/*
 * Collects the card details and a user address from the single JSON argument object, validates
 * them, and hands them to the wallet manager's push tokenization. The address is built by
 * UserAddressJson from a nested object and checked with its isValid before runAction can run.
 * runAction only converts the values and forwards them, and it does not use the callback.
 */
package com.torteno.cordova.plugin.gpay.actions;

import com.google.android.gms.tapandpay.issuer.UserAddress;
import com.torteno.cordova.plugin.gpay.WalletManager;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.address.UserAddressJson;

public class PushCardAction extends WalletAction {

    private String opaqueCard;
    private String displayName;
    private String lastFourDigits;
    private int cardNetwork;
    private int tokenServiceProvider;
    private UserAddress userAddress;

    public PushCardAction( WalletManager wallet )
    {
        super( wallet );
    }

    @Override
    protected void parseArguments(JSONArray argsArray) throws ArgumentException, JSONException {
        if (argsArray.length() != 1) {
            throw new ArgumentException("ERROR - Parameters are missing.");
        }

        JSONObject argsObject = argsArray.getJSONObject(0);

        opaqueCard = JsonArgs.getString(argsObject, "opc", false, "");
        displayName = JsonArgs.getString(argsObject, "displayName", false, "");
        // The key read is lastFourDigit and the value is kept as text until runAction parses it.
        lastFourDigits = JsonArgs.getString(argsObject, "lastFourDigit", false, "");
        // Both the network and the token service provider default to 4 when absent.
        cardNetwork = JsonArgs.getInt(argsObject, "cardNetwork", true, 4);
        tokenServiceProvider = JsonArgs.getInt(argsObject, "tokenServiceProvider", true, 4);
        userAddress = UserAddressJson.fromJson(JsonArgs.getObject(argsObject, "userAddress"));

        // An address that UserAddressJson rejects fails parsing here, so runAction never receives
        // it.
        if(!UserAddressJson.isValid(userAddress)) {
            throw new ArgumentException("ERROR - Parameters is invalid - userAddress");
        }
    }

    @Override
    protected void runAction( CallbackContext callbackContext ) {
        // The provider is passed as its decimal string, for example 4 becomes "4". The last digits
        // go through Integer.parseInt, so text that is not a decimal integer throws
        // NumberFormatException, which execute reports as an unknown error.
        this.wallet.pushTokenize(this.opaqueCard, this.displayName, String.valueOf(this.tokenServiceProvider), Integer.parseInt(this.lastFourDigits), this.cardNetwork, this.userAddress);
    }
}
