/*
 * Bridges two passkey operations from the web layer to native helpers: signing in with an existing
 * credential and registering a new one. Each plugin method creates its helper from the current
 * activity on first use, reads a JSON options string from the call, and rejects when that string
 * is missing or empty. Otherwise it hands the helper and the still-pending call to the activity's
 * UI thread, where the helper is expected to settle the call. Failures while scheduling are
 * reported as a JSON string.
 */
package com.melnelin;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import passkey.PasskeyCreator;
import passkeyauth.PasskeyAuthenticator;

// -------------------------------------------------------------------
@CapacitorPlugin(name = "Passkeys")
public class PasskeysPlugin extends Plugin {
// -------------------------------------------------------------------
    private PasskeyAuthenticator passkeyHelperAuthenticate;
    /**
     * Both helpers are created on first use and then reused for later calls, so each keeps the
     * activity it was first given.
     */
    private PasskeyCreator passkeyHelperRegistration;

// -------------------------------------------------------------------
    // Allow user to authenticate with a Fido2 device
    @PluginMethod
    public void passkeyAuthenticate(final PluginCall call) {
// -------------------------------------------------------------------
        // Create instance of object if not previously created
        if (passkeyHelperAuthenticate == null) {
            passkeyHelperAuthenticate = new PasskeyAuthenticator(getActivity());
        }

        // Retrieve publicKeyCredentialRequestOptions from the call
        String publicKeyCredentialRequestOptions = call.getString("publicKeyCredentialRequestOptions");

        // An absent or empty options string stops here with a plain-text rejection, unlike the
        // JSON-formatted rejection used below.
        if (publicKeyCredentialRequestOptions == null || publicKeyCredentialRequestOptions.isEmpty()) {
            call.reject("input parameters not set");
            return;
        }

        // The call is not resolved here; it is passed to the helper, which must resolve or reject
        // it.
        try {
            // call authenticate on the main thread
            getActivity().runOnUiThread(() -> passkeyHelperAuthenticate.authenticate(publicKeyCredentialRequestOptions, call));
        }
        catch (Exception e) {
            // The rejection message is a JSON string with the exception text under nativeError and
            // a fixed user-facing text under userMessage, so the caller has to parse the message
            // to read them.
            JSObject jsonError = new JSObject();
            jsonError.put("nativeError", e.getLocalizedMessage());
            jsonError.put("userMessage", "Something seems to have gone wrong. Please try again");
            call.reject(jsonError.toString());
        }
    }

// -------------------------------------------------------------------
    // Allow user to pair with a Fido2 device
    @PluginMethod
    public void passkeyPair(final PluginCall call) {
// -------------------------------------------------------------------
        // Create instance of object if not previously created
        if (passkeyHelperRegistration == null) {
            passkeyHelperRegistration = new PasskeyCreator(getActivity());
        }

        // Retrieve publicKeyCredentialCreationOptions from the call
        String publicKeyCredentialCreationOptions = call.getString("publicKeyCredentialCreationOptions");

        // Retrieve the username from the call
        String username = call.getString("username");

        // Only the options are required; username is forwarded as read, possibly null.
        if (publicKeyCredentialCreationOptions == null || publicKeyCredentialCreationOptions.isEmpty()) {
            call.reject("input parameters not set");
            return;
        }

        try {
            // call createPasskey on the main thread
            getActivity().runOnUiThread(() -> passkeyHelperRegistration.createPasskey(publicKeyCredentialCreationOptions, username, call));
        }
        catch (Exception e) {
            JSObject jsonError = new JSObject();
            jsonError.put("nativeError", e.getLocalizedMessage());
            jsonError.put("userMessage", "Something seems to have gone wrong. Please try again");
            call.reject(jsonError.toString());
        }
    }
}
