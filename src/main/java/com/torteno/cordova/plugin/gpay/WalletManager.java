/*
 * Wraps a WalletClient and turns each operation into JSON from ConnectionStatusJson.toStatusJson,
 * built from an error flag plus walletLoaded and clientReady. Query methods block the calling
 * thread with Tasks.await until their task ends, and they swallow or log failures. The wallet
 * flags change only in loadWalletInfo, which only getActiveWallet calls. Until that first call,
 * isReady and getWalletStatus see the default false flags, and afterwards they see whatever the
 * last load left. pushTokenize and openCreateWallet launch activities with request codes 86400 and
 * 86401, and the plugin passes their results back to the two handle…Result methods.
 */
package com.torteno.cordova.plugin.gpay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tapandpay.issuer.UserAddress;

import com.google.android.gms.tapandpay.issuer.TokenStatus;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenInfo;

import com.google.android.gms.tasks.Tasks;

import app.address.ConnectionStatusJson;
import app.wallet.WalletApi;
import app.wallet.WalletClient;

import com.google.android.gms.common.api.ApiException;

import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletManager {
    private Activity activity;
    private WalletClient walletClient;
    /**
     * Set once, by the constructor; false when client creation threw, in which case walletClient
     * is null.
     */
    private boolean clientReady;
    private boolean walletLoaded;
    private boolean walletUnavailable;
    private int tapAndPayErrorCode;
    /**
     * Null until a load succeeds; replaced only on success, never cleared on failure.
     */
    private WalletIdHolder walletHolder;

    WalletManager(Activity mActivity){
        activity = mActivity;
        initWalletClient();
    }


    private void initWalletClient() {
        try {
            walletClient = WalletApi.createClient(activity);
            clientReady = true;
        } catch (Exception e) {
            Log.e("GoogleWalletMan","Unable to init the Wallet plugin: ", e);
        }
    }

    /**
     * Maps the outcome to three fields. Success gives loaded true, unavailable false and code 0.
     * With an ApiException cause, status 15002 gives loaded true and unavailable false; 15009
     * gives both false; any other status gives unavailable true and loaded false. A cause of any
     * other type, or any other exception, also gives unavailable true and loaded false.
     */
    private void loadWalletInfo() {
        try {
            String walletId = Tasks.await(walletClient.getActiveWalletId());
            walletHolder = new WalletIdHolder();
            walletHolder.walletId = walletId;
            walletLoaded = true;
            walletUnavailable = false;
            tapAndPayErrorCode = 0;
        } catch(ExecutionException ex) {
            // Failure flags are set first so the early return for a non-API cause keeps them.
            walletLoaded = false;
            walletUnavailable = true;

            Throwable ce = ex.getCause();
            if (!(ce instanceof ApiException)) {
                return;
            }
            int code = ((ApiException)ce).getStatusCode();
            // Kept for every API status, including 15002 and 15009, and reported by
            // getActiveWallet.
            tapAndPayErrorCode = code;

            if (code == 15002) {
                walletUnavailable = false;
                walletLoaded = true;
                return;
            }
            if (code == 15009) {
                walletUnavailable = false;
                walletLoaded = false;
            } else {
                walletUnavailable = true;
            }
        } catch (Exception ex) {
            walletLoaded = false;
            walletUnavailable = true;
        }
    }

    public void pushTokenize(String OPC, String displayName, String tokenServiceProvider, int cardLast4, int cardNetwork, UserAddress address){
        // getBytes uses the platform default charset to encode the string.
        PushTokenizeRequest request = new PushTokenizeRequest.Builder()
                .opaqueCard(OPC.getBytes())
                .lastFourDigits(cardLast4)
                .cardNetwork(cardNetwork)
                .displayName(displayName)
                .tokenServiceProvider(tokenServiceProvider)
                .userAddress(address)
                .build();
        // Request code of the push tokenization activity
        walletClient.pushTokenize(activity, request, 86400);
    }

    /**
     * True only when all three flags agree, so a 15009 load (nothing unavailable, nothing loaded)
     * still counts as not ready.
     */
    public boolean isReady() {
        return !walletUnavailable && clientReady && walletLoaded;
    }

    /**
     * tokenState holds the token state on success, the API status code on an ApiException, or
     * -1 on any other failure. Only that last case sets apiError.
     */
    public JSONObject getTokenStatus(String issuerTokenId, int tokenServiceProvider) throws JSONException {
        // Starts true so only the generic-exception path leaves it set; a successful await or an
        // ApiException clears it.
        boolean apiError = true;
        int cardState = -1;
        boolean selectState = false;
        try {
            TokenStatus tokenStatus = Tasks.await(walletClient.getTokenStatus(tokenServiceProvider, issuerTokenId));
            cardState = tokenStatus.getTokenState();
            selectState = tokenStatus.isSelected();
            apiError = false;
        } catch (ExecutionException ex) {
            Throwable ce = ex.getCause();
            if (ce instanceof ApiException) {
                cardState = ((ApiException)ce).getStatusCode();
                apiError = false;
            }
        } catch (Exception ex) {
        }

        // The flags passed here are the cached ones, not refreshed by this call.
        JSONObject data = ConnectionStatusJson.toStatusJson(apiError, walletLoaded, clientReady);
        data.put("tokenState", cardState);
        data.put("isSelected", selectState);
        return data;
    }

    public void openCreateWallet(){
        // Request code of the wallet creation activity
        walletClient.createWallet(activity, 86401);
    }

    public JSONObject getActiveWallet() throws JSONException {
        // Reloads on every call, so each getActiveWallet refreshes the state that the other
        // methods report.
        loadWalletInfo();

        // walletUnavailable serves as the error flag, so a 15009 or 15002 outcome is reported as
        // no error.
        JSONObject result = ConnectionStatusJson.toStatusJson(walletUnavailable, walletLoaded, clientReady);

        // walletID and the status code are added only when the wallet is not unavailable, the
        // client is ready and some ID has been loaded.
        if (!walletUnavailable && clientReady && walletHolder != null) {
            result.put("walletID", walletHolder.walletId);
            result.put("walletTapAndPayStatusCode", tapAndPayErrorCode);
        }

        return result;
    }

    public JSONObject handlePushTokenizeResult(int resultCode, Intent data) throws JSONException {
        boolean apiError, operationWasCancelled;
        String tokenId = null;

        if (resultCode == Activity.RESULT_CANCELED) {
            apiError = false;
            operationWasCancelled = true;
        } else if (resultCode == Activity.RESULT_OK) {
            apiError = false;
            operationWasCancelled = false;
            tokenId = data.getStringExtra("extra_issuer_token_id");
        } else {
            apiError = true;
            operationWasCancelled = false;
        }

        JSONObject result = ConnectionStatusJson.toStatusJson(apiError, walletLoaded, clientReady);
        result.put("cancelled", operationWasCancelled);
        result.put("tokenId", tokenId);
        return result;
    }

    public JSONObject handleCreateWalletResult(int resultCode, Intent data) throws JSONException {
        boolean apiError, operationWasOK, operationWasCancelled;

        // Exactly one of isOk, cancelled or error is true for any result code.
        if (resultCode == Activity.RESULT_OK) {
            apiError = false;
            operationWasOK = true;
            operationWasCancelled = false;
        } else if (resultCode == Activity.RESULT_CANCELED) {
            apiError = false;
            operationWasOK = false;
            operationWasCancelled = true;
        } else {
            apiError = true;
            operationWasOK = false;
            operationWasCancelled = false;
        }

        JSONObject result = ConnectionStatusJson.toStatusJson(apiError, walletLoaded, clientReady);
        result.put("isOk", operationWasOK);
        result.put("cancelled", operationWasCancelled);
        return result;
    }

    public JSONObject getStableHardwareId() throws JSONException {
        boolean apiError = true;
        // Stays empty, with apiError left true, when the await throws for any reason.
        String hardwareId = "";
        try {
            hardwareId = Tasks.await(walletClient.getStableHardwareId());
            apiError = false;
        } catch (Exception ex) {
        }

        JSONObject result = ConnectionStatusJson.toStatusJson(apiError, walletLoaded, clientReady);
        result.put("hardwareId", hardwareId);
        return result;
    }

    /**
     * Reads the cached flags without reloading; see getActiveWallet.
     */
    public JSONObject getWalletStatus() throws JSONException {
        return ConnectionStatusJson.toStatusJson(walletUnavailable, walletLoaded, clientReady);
    }

    /**
     * On failure the response still carries an empty "tokens" array, alongside the error flag.
     */
    public JSONObject listTokens() throws JSONException {
        boolean apiError = false;
        List<TokenInfo> tokens = null;
        try {
            tokens = Tasks.await(walletClient.listTokens());
        } catch (Exception ex) {
            Log.e("GoogleWalletMan", "Unable to list tokens: ", ex);
            apiError = true;
        }

        JSONObject data = ConnectionStatusJson.toStatusJson(apiError, walletLoaded, clientReady);
        JSONArray tokensJson = new JSONArray();

        // Null only when the await threw.
        if (tokens != null) {
            for(TokenInfo tokenInfo : tokens) {
                JSONObject tokenJson = new JSONObject();
                tokenJson.put("issuerTokenId", tokenInfo.getIssuerTokenId());
                tokenJson.put("issuerName", tokenInfo.getIssuerName());
                tokenJson.put("fpanLastFour", tokenInfo.getFpanLastFour());
                tokenJson.put("dpanLastFour", tokenInfo.getDpanLastFour());
                tokenJson.put("tokenServiceProvider", tokenInfo.getTokenServiceProvider());
                tokenJson.put("cardNetwork", tokenInfo.getNetwork());
                tokenJson.put("tokenState", tokenInfo.getTokenState());
                tokenJson.put("isDefaultToken", tokenInfo.getIsDefaultToken());
                tokenJson.put("portfolioName", tokenInfo.getPortfolioName());
                tokensJson.put(tokenJson);
            }
        }

        data.put("tokens", tokensJson);

        return data;
    }

}
