/*
 * Registers a passkey through the AndroidX Credential Manager on behalf of a Capacitor plugin
 * call. createPasskey first rewrites the caller's creation-options JSON with
 * JsonCodec.fixCreationOptions and the client id. It then starts an asynchronous create request
 * whose callback runs on the activity's main executor. A success resolves the call with the
 * platform's registration JSON under attestation. Every failure rejects it with a JSON string
 * holding nativeError and userMessage, and in some cases also userHeader and a second reject
 * argument naming the case.
 */
package passkey;

import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CreatePublicKeyCredentialRequest;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;

import androidx.credentials.exceptions.CreateCredentialCancellationException;
import androidx.credentials.exceptions.CreateCredentialCustomException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.CreateCredentialInterruptedException;
import androidx.credentials.exceptions.CreateCredentialNoCreateOptionException;
import androidx.credentials.exceptions.CreateCredentialProviderConfigurationException;
import androidx.credentials.exceptions.CreateCredentialUnknownException;
import androidx.credentials.exceptions.CreateCredentialUnsupportedException;

import androidx.credentials.exceptions.domerrors.DomError;
import androidx.credentials.exceptions.domerrors.InvalidStateError;
import androidx.credentials.exceptions.domerrors.OptOutError;
import androidx.credentials.exceptions.domerrors.SecurityError;

import androidx.credentials.exceptions.publickeycredential.CreatePublicKeyCredentialDomException;
import androidx.credentials.exceptions.publickeycredential.CreatePublicKeyCredentialException;

import android.os.CancellationSignal;

import androidx.appcompat.app.AppCompatActivity;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import org.json.JSONException;

import json.JsonCodec;

public class PasskeyCreator {
    /**
     * Serves three roles: the Context for CredentialManager.create, the activity that hosts the
     * system UI, and the source of the main executor for callbacks.
     */
    private final AppCompatActivity context;

    public PasskeyCreator(AppCompatActivity context) {
        this.context = context;
    }

    public void createPasskey(final String publicKeyCredentialCreationOptions, String clientId, final PluginCall apiCallback) {
        String publicKeyCredentialCreationOptionsFixed;
        try {
            // A JSONException here ends the call before Credential Manager is touched; the
            // unrewritten options string is never sent.
            publicKeyCredentialCreationOptionsFixed = JsonCodec.fixCreationOptions(publicKeyCredentialCreationOptions, clientId);
        } catch (JSONException e) {
            JSObject jsonOutput = new JSObject();
            // nativeError is the label immediately followed by the exception message; a message of
            // "bad" would read publicKeyCredentialCreationOptionsFixedbad.
            jsonOutput.put("nativeError", "publicKeyCredentialCreationOptionsFixed" + e.getLocalizedMessage());
            jsonOutput.put("userMessage", "Something seems to have gone wrong. Please try again");
            // One-argument reject, so this failure carries no case name, unlike most callback
            // failures.
            apiCallback.reject(jsonOutput.toString());
            return;
        }

        try {
            // A new CredentialManager is created on every call; none is kept between calls.
            CredentialManager credentialManager = CredentialManager.create(this.context);
            // Arguments are the rewritten JSON, a null client data hash, and true for
            // preferImmediatelyAvailableCredentials.
            CreatePublicKeyCredentialRequest createPublicKeyCredentialRequest = new CreatePublicKeyCredentialRequest(publicKeyCredentialCreationOptionsFixed, null, true);

            // The CancellationSignal is created inline and kept nowhere, so nothing here can
            // cancel the request. The callback is a raw CredentialManagerCallback, hence the
            // Object parameters and the casts below.
            credentialManager.createCredentialAsync(this.context, createPublicKeyCredentialRequest, new CancellationSignal(), this.context.getMainExecutor(), new CredentialManagerCallback() {
                @Override
                public void onError(Object error) {
                    // The cast relies on Credential Manager reporting create failures as
                    // CreateCredentialException; any other type would throw ClassCastException on
                    // the main thread.
                    handleError((CreateCredentialException) error);
                }

                @Override
                public void onResult(Object result) {
                    // The cast assumes Credential Manager passes a CreateCredentialResponse, whose
                    // data bundle handleResult reads.
                    handleResult((CreateCredentialResponse) result);
                }

                // Turns each failure into JSON with nativeError and userMessage, plus userHeader
                // for the existing-passkey, cancel and passkeys-disabled cases. The second
                // argument to reject names the case.
                public void handleError(CreateCredentialException error) {
                    // Each branch builds its own object and returns, so at most one reject runs
                    // per error.
                    JSObject jsonOutput;

                    // Checked first because CreatePublicKeyCredentialDomException is a subclass of
                    // CreatePublicKeyCredentialException. If this test came after that generic
                    // branch, it would never be reached and the DOM error would be lost.
                    if (error instanceof CreatePublicKeyCredentialDomException) {
                        DomError domError = ((CreatePublicKeyCredentialDomException) error).getDomError();

                        JSObject jsonOutputDom = new JSObject();
                        // Here nativeError is the DomError's toString, not the exception message
                        // that the other branches use.
                        jsonOutputDom.put("nativeError", domError.toString());
                        if (domError instanceof InvalidStateError) {
                            jsonOutputDom.put("userMessage", "You already have a Passkey registered with Northwind. Log in with your current Passkey or remove it from your keychain to create a new one.");
                            jsonOutputDom.put("userHeader", "Existing Passkey Detected");
                            apiCallback.reject(jsonOutputDom.toString(), "InvalidStateError");
                        } else if (domError instanceof OptOutError) {
                            // Same wording as plain cancellation. Only the second argument to reject
                            // tells the two apart.
                            jsonOutputDom.put("userMessage", "User cancelled action");
                            jsonOutputDom.put("userHeader", "Passkey creation cancelled");
                            apiCallback.reject(jsonOutputDom.toString(), "OptOutError");
                        } else if (domError instanceof SecurityError) {
                            jsonOutputDom.put("userMessage", "Please enable passkeys on this device to continue");
                            jsonOutputDom.put("userHeader", "Passkeys not enabled");
                            apiCallback.reject(jsonOutputDom.toString(), "SecurityError");
                        } else {
                            jsonOutputDom.put("userMessage", "Something seems to have gone wrong. Please try again");
                            apiCallback.reject(jsonOutputDom.toString(), "CreatePublicKeyCredentialDomException");
                        }
                        return;
                    } else if (error instanceof CreateCredentialCancellationException) {
                        jsonOutput = new JSObject();
                        jsonOutput.put("nativeError", error.getLocalizedMessage());
                        jsonOutput.put("userMessage", "User cancelled action");
                        jsonOutput.put("userHeader", "Passkey creation cancelled");
                        apiCallback.reject(jsonOutput.toString(), "CreateCredentialCancellationException");
                        return;
                    } else if (error instanceof CreateCredentialInterruptedException) {
                        jsonOutput = new JSObject();
                        jsonOutput.put("nativeError", error.getLocalizedMessage());
                        jsonOutput.put("userMessage", "Something seems to have gone wrong. Please try again");
                        apiCallback.reject(jsonOutput.toString(), "CreateCredentialInterruptedException");
                        return;
                    } else if (error instanceof CreateCredentialProviderConfigurationException) {
                        jsonOutput = new JSObject();
                        jsonOutput.put("nativeError", error.getLocalizedMessage());
                        jsonOutput.put("userMessage", "Something seems to have gone wrong. Please try again");
                        apiCallback.reject(jsonOutput.toString(), "CreateCredentialProviderConfigurationException");
                        return;
                    } else if (error instanceof CreateCredentialUnknownException) {
                        jsonOutput = new JSObject();
                        jsonOutput.put("nativeError", error.getLocalizedMessage());
                        jsonOutput.put("userMessage", "Something seems to have gone wrong. Please try again");
                        apiCallback.reject(jsonOutput.toString(), "CreateCredentialUnknownException");
                        return;
                    } else if (error instanceof CreateCredentialNoCreateOptionException) {
                        jsonOutput = new JSObject();
                        jsonOutput.put("nativeError", error.getLocalizedMessage());
                        jsonOutput.put("userMessage", "Please enable passkeys on this device to continue");
                        jsonOutput.put("userHeader", "Passkeys not enabled");
                        apiCallback.reject(jsonOutput.toString(), "CreateCredentialNoCreateOptionException");
                        return;
                    } else if (error instanceof CreateCredentialCustomException) {
                        jsonOutput = new JSObject();
                        jsonOutput.put("nativeError", error.getLocalizedMessage());
                        jsonOutput.put("userMessage", "Something seems to have gone wrong. Please try again");
                        apiCallback.reject(jsonOutput.toString(), "CreateCredentialCustomException");
                        return;
                    } else if (error instanceof CreateCredentialUnsupportedException) {
                        jsonOutput = new JSObject();
                        jsonOutput.put("nativeError", error.getLocalizedMessage());
                        jsonOutput.put("userMessage", "Something seems to have gone wrong. Please try again");
                        apiCallback.reject(jsonOutput.toString(), "CreateCredentialUnsupportedException");
                        return;
                    } else if (error instanceof CreatePublicKeyCredentialException) {
                        jsonOutput = new JSObject();
                        jsonOutput.put("nativeError", error.getLocalizedMessage());
                        jsonOutput.put("userMessage", "Something seems to have gone wrong. Please try again");
                        apiCallback.reject(jsonOutput.toString(), "CreatePublicKeyCredentialException");
                        return;
                    }
                    // Reached only for exception types not listed above. Unlike every branch
                    // above, it goes to the one-argument reject and carries no case name.
                    jsonOutput = new JSObject();
                    jsonOutput.put("nativeError", "Unexpected exception type" + error.getClass().getName());
                    jsonOutput.put("userMessage", "Something seems to have gone wrong. Please try again");
                    apiCallback.reject(jsonOutput.toString());
                }

                public void handleResult(CreateCredentialResponse result) {
                    // The registration response stays a JSON string under the androidx bundle key
                    // and is passed through unparsed. If the key were absent, getString would
                    // yield null and attestation would be null.
                    String raw = result.getData().getString("androidx.credentials.BUNDLE_KEY_REGISTRATION_RESPONSE_JSON");
                    JSObject response = new JSObject();
                    response.put("attestation", raw);
                    // The only success path: resolve receives an object, whereas every reject
                    // above receives a serialized string.
                    apiCallback.resolve(response);
                }
            });
        } catch (Exception e) {
            // Catches anything thrown synchronously while creating the manager or the request or
            // starting the call; failures reported later go through handleError instead.
            JSObject jsonOutput = new JSObject();
            jsonOutput.put("nativeError", "CredentialManagerException" + e.getLocalizedMessage());
            jsonOutput.put("userMessage", "Something seems to have gone wrong. Please try again");
            apiCallback.reject(jsonOutput.toString());
        }
    }
}
