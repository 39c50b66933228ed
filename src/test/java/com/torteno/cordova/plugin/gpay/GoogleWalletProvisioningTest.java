/*
 * Drives the GoogleWalletProvisioning Cordova plugin through BridgeDriver as a page would: each
 * action goes out with its JSON arguments, and the test checks the answer's success flag and JSON
 * data. The order of calls sets the wallet's state. getActiveWallet comes first, then createWallet
 * and pushTokenize go through the wallet's screens, and listTokens and checkCardStatus read back
 * what was pushed. StandInWallet, reached through the driver's activity, lets a test make those
 * screens cancel.
 */
package com.torteno.cordova.plugin.gpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.tapandpay.issuer.StandInWallet;
import com.melnelin.bridge.BridgeDriver;
import com.melnelin.bridge.BridgeDriver.Answer;
import com.melnelin.bridge.RecordingWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The wallet actions as the page calls them, against the stand-in wallet. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class GoogleWalletProvisioningTest {

    private BridgeDriver driver;

    @Before
    public void start() {
        driver = BridgeDriver.start();
    }

    /**
     * Wraps the arguments in a JSON array and passes 10_000 as BridgeDriver.cordova's wait limit
     * for the answer.
     */
    private Answer call(String action, Object... args) throws JSONException {
        return driver.cordova("GoogleWalletProvisioning", action, new JSONArray(args), 10_000);
    }

    /**
     * Builds the card object that pushTokenize takes. Every userAddress field is filled with
     * "<key> value", and the opaque card and display name carry the last four digits: card("0042",
     * 1, 2) gives opc "opaque-card-0042" and displayName "Debit 0042".
     */
    private static JSONObject card(String lastFour, int network, int provider) throws JSONException {
        JSONObject address = new JSONObject();
        for (String key : new String[] {"address1", "address2", "countryCode", "locality", "administrativeArea", "name", "phone", "postcode"}) {
            address.put(key, key + " value");
        }
        return new JSONObject().put("opc", "opaque-card-" + lastFour).put("displayName", "Debit " + lastFour)
            .put("lastFourDigit", lastFour).put("cardNetwork", network).put("tokenServiceProvider", provider)
            .put("userAddress", address);
    }

    /** getActiveWallet (which makes the wallet usable), then a pushed card; returns its token id. */
    private String push(JSONObject card) throws JSONException {
        call("getActiveWallet");
        Answer pushed = call("pushTokenize", card);
        assertTrue(pushed.toString(), pushed.success);
        return pushed.json().getString("tokenId");
    }

    @Test
    public void isAvailableOnlyOnceGetActiveWalletHasRun() throws JSONException {
        // Before getActiveWallet, isAvailable still answers success, but with isAvailable false.
        Answer before = call("isAvailable");
        assertTrue(before.success);
        assertFalse(before.json().getBoolean("isAvailable"));
        call("getActiveWallet");
        assertTrue(call("isAvailable").json().getBoolean("isAvailable"));
    }

    @Test
    public void getActiveWalletHasNoIdBeforeAWalletIsCreated() throws JSONException {
        Answer answer = call("getActiveWallet");
        assertTrue(answer.success);
        // No wallet exists yet, so the walletID key is absent altogether rather than empty.
        assertFalse(answer.json().has("walletID"));
    }

    @Test
    public void createWalletMakesTheActiveWallet() throws JSONException {
        call("getActiveWallet");
        Answer created = call("createWallet");
        assertTrue(created.toString(), created.success);
        assertTrue(created.json().getBoolean("isOk"));
        JSONObject wallet = call("getActiveWallet").json();
        assertFalse(wallet.getString("walletID").isEmpty());
        assertEquals(0, wallet.getInt("walletTapAndPayStatusCode"));
    }

    @Test
    public void getStableHardwareIdIsTheSameEachTime() throws JSONException {
        Answer first = call("getStableHardwareId");
        assertTrue(first.success);
        assertFalse(first.json().getString("hardwareId").isEmpty());
        // A second call must give the same id; StandInWallet draws it once per wallet, not once
        // per call.
        assertEquals(first.json().getString("hardwareId"), call("getStableHardwareId").json().getString("hardwareId"));
    }

    @Test
    public void pushTokenizeAnswersTheTokenId() throws JSONException {
        call("getActiveWallet");
        Answer pushed = call("pushTokenize", card("1234", 4, 4));
        assertTrue(pushed.toString(), pushed.success);
        assertFalse(pushed.json().getBoolean("cancelled"));
        assertFalse(pushed.json().getString("tokenId").isEmpty());
    }

    @Test
    public void listTokensReportsThePushedCardInItsSlots() throws JSONException {
        // Network 1 and provider 2 differ, so a swapped field would fail. The listed issuerTokenId
        // must equal the tokenId the push answered, and fpanLastFour keeps the leading zeros of
        // "0042".
        String tokenId = push(card("0042", 1, 2));
        Answer listed = call("listTokens");
        assertTrue(listed.success);
        JSONArray tokens = listed.json().getJSONArray("tokens");
        assertEquals(1, tokens.length());
        JSONObject token = tokens.getJSONObject(0);
        assertEquals(tokenId, token.getString("issuerTokenId"));
        assertEquals("0042", token.getString("fpanLastFour"));
        assertEquals(1, token.getInt("cardNetwork"));
        assertEquals(2, token.getInt("tokenServiceProvider"));
    }

    @Test
    public void checkCardStatusReadsThePushedTokenBack() throws JSONException {
        String tokenId = push(card("5678", 3, 3));
        JSONObject status = call("checkCardStatus", new JSONObject().put("cardToken", tokenId).put("cardNetwork", 3)).json();
        // Every pushed token in StandInWallet is active (state 5), and the only token is the
        // default one, so it is selected. An unknown token reports the not-found status code 15003
        // in tokenState.
        assertEquals(5, status.getInt("tokenState"));
        assertTrue(status.getBoolean("isSelected"));
        JSONObject unknown = call("checkCardStatus", new JSONObject().put("cardToken", "unknown").put("cardNetwork", 3)).json();
        assertEquals(15003, unknown.getInt("tokenState"));
    }

    @Test
    public void actionsAreRefusedBeforeTheWalletIsReady() throws JSONException {
        String notUsable = "\"ERROR - The Wallet is not usable (not available or has error).\"";
        // Without a prior getActiveWallet, all three actions fail with the same text.
        // Answer.toString gives the outcome followed by the quoted JSON string data.
        assertEquals("error " + notUsable, call("checkCardStatus", new JSONObject().put("cardToken", "t")).toString());
        assertEquals("error " + notUsable, call("createWallet").toString());
        assertEquals("error " + notUsable, call("pushTokenize", card("1234", 4, 4)).toString());
    }

    @Test
    public void checkCardStatusWithoutCardTokenIsAnError() throws JSONException {
        call("getActiveWallet");
        Answer answer = call("checkCardStatus", new JSONObject().put("cardNetwork", 4));
        assertEquals("error \"ERROR - Parameter is missing - cardToken\"", answer.toString());
    }

    @Test
    public void pushTokenizeRefusesAMissingIncompleteOrInvalidAddress() throws JSONException {
        call("getActiveWallet");
        JSONObject card = card("1234", 4, 4);
        card.remove("userAddress");
        // There are three bad addresses: an absent one, named as missing; an object without phone,
        // where the error text names the field; and a plain string where an object belongs, which
        // gives a JSON error. The final listTokens shows that none of the three pushes added a
        // token.
        assertEquals("error \"ERROR - Parameter is missing - userAddress\"", call("pushTokenize", card).toString());
        card = card("1234", 4, 4);
        card.getJSONObject("userAddress").remove("phone");
        Answer incomplete = call("pushTokenize", card);
        assertFalse(incomplete.success);
        assertTrue(incomplete.data, incomplete.data.contains("phone"));
        Answer invalid = call("pushTokenize", card("1234", 4, 4).put("userAddress", "1 Main Street"));
        assertFalse(invalid.success);
        assertTrue(invalid.data, invalid.data.startsWith("\"ERROR - JSON Error"));
        assertEquals(0, call("listTokens").json().getJSONArray("tokens").length());
    }

    @Test
    public void cancelledScreensChangeNothing() throws JSONException {
        // The flag is set before any screen opens, so both screens close with RESULT_CANCELED. The
        // answers then carry cancelled true, there is no tokenId, and no walletID appears
        // afterwards.
        StandInWallet.of(driver.activity).cancelScreens = true;
        call("getActiveWallet");
        JSONObject created = call("createWallet").json();
        assertTrue(created.getBoolean("cancelled"));
        assertFalse(created.getBoolean("isOk"));
        JSONObject pushed = call("pushTokenize", card("1234", 4, 4)).json();
        assertTrue(pushed.getBoolean("cancelled"));
        assertFalse(pushed.has("tokenId"));
        assertFalse(call("getActiveWallet").json().has("walletID"));
    }
}
