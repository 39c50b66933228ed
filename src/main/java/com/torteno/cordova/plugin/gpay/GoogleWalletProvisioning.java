/*
 * Bridges JavaScript actions to a WalletManager. initialize builds the manager from the host
 * activity and sets initFailed if that throws. execute stores the caller's callback context,
 * rejects the call when setup failed, then dispatches by action name. Query actions answer at
 * once, sending the manager's JSON to success or error according to its "isError" flag.
 * createWallet and pushTokenize register this plugin for activity results and start on the UI
 * thread; their answer arrives later through onActivityResult. Only one callback context is held,
 * so a newer execute call replaces the one a pending activity result will answer.
 */
package com.torteno.cordova.plugin.gpay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.torteno.cordova.plugin.gpay.actions.CheckWalletAction;
import com.torteno.cordova.plugin.gpay.actions.GetCardDataAction;
import com.torteno.cordova.plugin.gpay.actions.PushCardAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleWalletProvisioning extends CordovaPlugin {

    /**
     * Context of the most recent execute call; every result path, including delayed activity
     * results, answers through it.
     */
    private CallbackContext callbackContext;

    // Boolean to flag if service crash at init
    private boolean initFailed;

    /**
     * Stays null when construction fails in initialize; execute checks for that before any
     * dispatch.
     */
    private WalletManager walletManager;
    private Activity activity;

    /**
     * The action object is handed the current context and reports to it itself.
     */
    private void startPushTokenize(JSONArray args) {
        new PushCardAction(walletManager).execute(args, callbackContext);
    }

    private void startCreateWallet(JSONArray args) {
        new CheckWalletAction(walletManager).execute(args, callbackContext);
    }

    private void startCheckCardStatus(JSONArray args) {
        new GetCardDataAction(walletManager).execute(args, callbackContext);
    }

    /**
     * Answers a pending pushTokenize call. A missing or non-boolean "isError" makes getBoolean
     * throw JSONException, which the first catch turns into an error message; the broader catch
     * covers other failures of the manager call.
     */
    private void handlePushTokenizeResult(int resultCode, Intent data){
        try {
            JSONObject resJSON = walletManager.handlePushTokenizeResult(resultCode, data);
            if(resJSON.getBoolean("isError")){
                callbackContext.error(resJSON);
            }else {
                callbackContext.success(resJSON);
            }
        } catch (JSONException e) {
            callbackContext.error("JSONException: " + e.getMessage());
        }catch (Exception ex) {
            callbackContext.error("Exception: " + ex.getMessage());
        }
    }
    /**
     * Same pattern as the push result, for the wallet creation request.
     */
    private void handleCreateWalletResult(int resultCode, Intent data){
        try {
            JSONObject resJSON = walletManager.handleCreateWalletResult(resultCode, data);
            if(resJSON.getBoolean("isError")){
                callbackContext.error(resJSON);
            }else {
                callbackContext.success(resJSON);
            }
        } catch (JSONException e) {
            callbackContext.error("JSONException: " + e.getMessage());
        }catch (Exception ex) {
            callbackContext.error("Exception: " + ex.getMessage());
        }
    }

    /**
     * A JSONException here is not caught, so it escapes through execute instead of reaching the
     * callback context.
     */
    private void getActiveWallet() throws JSONException {
        JSONObject resJSON = walletManager.getActiveWallet();
        if(resJSON.getBoolean("isError")){
            callbackContext.error(resJSON);
        }else {
            callbackContext.success(resJSON);
        }
    }

    private void getStableHardwareId() throws JSONException {
        JSONObject resJSON = walletManager.getStableHardwareId();
        if(resJSON.getBoolean("isError")){
            callbackContext.error(resJSON);
        }else {
            callbackContext.success(resJSON);
        }
    }

    private void isAvailable() throws JSONException {
        JSONObject resJSON = walletManager.getWalletStatus();
        if(resJSON.getBoolean("isError")){
            callbackContext.error(resJSON);
        }else {
            callbackContext.success(resJSON);
        }
    }

    private void listTokens() throws JSONException {
        JSONObject resJSON = walletManager.listTokens();
        if(resJSON.getBoolean("isError")){
            callbackContext.error(resJSON);
        }else {
            callbackContext.success(resJSON);
        }
    }

    /**
     * Executes the request.
     * Return a boolean saying if the call has suceeded or not.
     *
     * @param action          The action to execute.
     * @param args            JSONArry of arguments for the plugin.
     * @param callbackContext The callback context used when calling back into JavaScript.
     * @return Whether the action was handled.
     */
    @Override
    public boolean execute(String action, final JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Stored before the guards so that their error messages reach this call's JavaScript
        // callback.
        this.callbackContext = callbackContext;
        // Handling a crash at the service initialisation
        if (initFailed) {
            // return the error to the caller
            callbackContext.error("ERROR - The GoogleWalletProvisioning service crash at initialisation.");
            // The error has already been sent; returning false also tells Cordova the action was
            // not handled.
            return false;
        }

        if(walletManager == null){
            callbackContext.error("ERROR - The Wallet is null.");
            return false;
        }

        if ("isAvailable".equals(action)) {
            isAvailable();
            return true;
        }

        if ("createWallet".equals(action)) {
            // Without this registration onActivityResult would not be delivered to this plugin and
            // the call would never be answered.
            cordova.setActivityResultCallback(this);
            // execute returns true right away; the action runs later on the UI thread with the
            // args captured here.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    runCreateWallet(GoogleWalletProvisioning.this, args);
                }
            });
            return true;
        }

        if ("getActiveWallet".equals(action)) {
            getActiveWallet();
            return true;
        }

        if ("getStableHardwareId".equals(action)) {
            getStableHardwareId();
            return true;
        }

        // Unlike the two activity-based actions, this runs on the calling thread and registers no
        // result callback.
        if ("checkCardStatus".equals(action)) {
            startCheckCardStatus(args);
            return true;
        }

        if ("pushTokenize".equals(action)) {
            cordova.setActivityResultCallback(this);
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    runPushTokenize(GoogleWalletProvisioning.this, args);
                }
            });
            return true;
        }

        if ("listTokens".equals(action)) {
            listTokens();
            return true;
        }

        // Unknown action names get no callback from this method.
        return false;
    }

    /**
     * Static helpers called from the anonymous Runnables in execute.
     */
    static void runPushTokenize(GoogleWalletProvisioning plugin, JSONArray args) {
        plugin.startPushTokenize(args);
    }

    static void runCreateWallet(GoogleWalletProvisioning plugin, JSONArray args) {
        plugin.startCreateWallet(args);
    }

    @Override
    public void initialize(CordovaInterface host, CordovaWebView webView) {
        super.initialize(host, webView);
        try {
            this.activity = host.getActivity();
            // The cast throws ClassCastException when the host activity is not an
            // AppCompatActivity; the catch below then marks initialisation as failed.
            walletManager = new WalletManager((AppCompatActivity) activity);
        } catch (Exception e) {
            this.initFailed = true;
            Log.e("GoogleWalletProv", "Unable to init the Wallet plugin: ", e);
        }


    }

    /**
     * Request codes must match those passed by WalletManager.pushTokenize and openCreateWallet;
     * results with any other code are ignored, leaving that call unanswered.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 86400: push tokenization request, 86401: wallet creation request
        if(requestCode == 86400){
            handlePushTokenizeResult(resultCode, data);
        }else
        if(requestCode == 86401){
            handleCreateWalletResult(resultCode, data);
        }

    }


    @Override
    public void onDestroy() {

    }

}
