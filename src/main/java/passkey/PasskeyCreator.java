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

import androidx.appcompat.app.d_2;

import com.getcapacitor.K_2;
import com.getcapacitor.X_2;

import org.json.JSONException;

import json.JsonCodec;

/**
 * Starts passkey registration through Credential Manager and reports each outcome back through
 * apiCallback.
 */
public class PasskeyCreator {
    private final d_2 context;

    public PasskeyCreator(d_2 context) {
        this.context = context;
    }

    /**
     * The options JSON is adjusted for clientId first. Creation then runs asynchronously, so this
     * method returns before any result or error arrives.
     */
    public void createPasskey(final String publicKeyCredentialCreationOptions, String clientId, final X_2 apiCallback) {
        String publicKeyCredentialCreationOptionsFixed;
        try {
            publicKeyCredentialCreationOptionsFixed = JsonCodec.fixCreationOptions(publicKeyCredentialCreationOptions, clientId);
        } catch (JSONException e) {
            K_2 jsonOutput = new K_2();
            jsonOutput.m("nativeError", "publicKeyCredentialCreationOptionsFixed" + e.getLocalizedMessage());
            jsonOutput.m("userMessage", "Something seems to have gone wrong. Please try again");
            apiCallback.t(jsonOutput.toString());
            // apiCallback has already been sent the error by this point, so the caller gets both
            // that message and an unchecked exception.
            throw new RuntimeException(e);
        }

        try {
            CredentialManager credentialManager = CredentialManager.create(this.context);
            // No client data hash is passed. The third argument sets
            // preferImmediatelyAvailableCredentials.
            CreatePublicKeyCredentialRequest createPublicKeyCredentialRequest = new CreatePublicKeyCredentialRequest(publicKeyCredentialCreationOptionsFixed, null, true);

            // Callbacks run on the main executor. The CancellationSignal is not kept, so nothing
            // here can cancel the request once it starts.
            credentialManager.createCredentialAsync(this.context, createPublicKeyCredentialRequest, new CancellationSignal(), this.context.getMainExecutor(), new CredentialManagerCallback() {
                @Override
                public void onError(Object error) {
                    // The callback type is raw, so both values arrive as Object and are cast. Any
                    // other type would throw ClassCastException here.
                    handleError((CreateCredentialException) error);
                }

                @Override
                public void onResult(Object result) {
                    handleResult((CreateCredentialResponse) result);
                }

                // Turns each failure into JSON with nativeError and userMessage, plus userHeader
                // for the existing-passkey, cancel and passkeys-disabled cases. The second
                // argument to v names the case.
                public void handleError(CreateCredentialException error) {
                    K_2 jsonOutput;

                    // Must stay ahead of the CreatePublicKeyCredentialException branch. DOM
                    // exceptions are a subclass of it and would otherwise be caught there with the
                    // generic message.
                    if (error instanceof CreatePublicKeyCredentialDomException) {
                        DomError domError = ((CreatePublicKeyCredentialDomException) error).getDomError();

                        K_2 jsonOutputDom = new K_2();
                        jsonOutputDom.m("nativeError", domError.toString());
                        if (domError instanceof InvalidStateError) {
                            // WebAuthn raises InvalidStateError when a credential excluded by the
                            // options already exists, which is why this message talks about an
                            // existing passkey.
                            jsonOutputDom.m("userMessage", "You already have a Passkey registered with Northwind. Log in with your current Passkey or remove it from your keychain to create a new one.");
                            jsonOutputDom.m("userHeader", "Existing Passkey Detected");
                            apiCallback.v(jsonOutputDom.toString(), "InvalidStateError");
                        } else if (domError instanceof OptOutError) {
                            // Same wording as plain cancellation. Only the second argument to v
                            // tells the two apart.
                            jsonOutputDom.m("userMessage", "User cancelled action");
                            jsonOutputDom.m("userHeader", "Passkey creation cancelled");
                            apiCallback.v(jsonOutputDom.toString(), "OptOutError");
                        } else if (domError instanceof SecurityError) {
                            // Shares its wording with the CreateCredentialNoCreateOptionException
                            // branch.
                            jsonOutputDom.m("userMessage", "Please enable passkeys on this device to continue");
                            jsonOutputDom.m("userHeader", "Passkeys not enabled");
                            apiCallback.v(jsonOutputDom.toString(), "SecurityError");
                        } else {
                            jsonOutputDom.m("userMessage", "Something seems to have gone wrong. Please try again");
                            // DOM errors not named above are reported under the exception name
                            // rather than the DOM error type.
                            apiCallback.v(jsonOutputDom.toString(), "CreatePublicKeyCredentialDomException");
                        }
                        // Each branch returns so that the generic fallback at the end is skipped.
                        return;
                    } else if (error instanceof CreateCredentialCancellationException) {
                        jsonOutput = new K_2();
                        jsonOutput.m("nativeError", error.getLocalizedMessage());
                        jsonOutput.m("userMessage", "User cancelled action");
                        jsonOutput.m("userHeader", "Passkey creation cancelled");
                        apiCallback.v(jsonOutput.toString(), "CreateCredentialCancellationException");
                        return;
                    } else if (error instanceof CreateCredentialInterruptedException) {
                        jsonOutput = new K_2();
                        jsonOutput.m("nativeError", error.getLocalizedMessage());
                        jsonOutput.m("userMessage", "Something seems to have gone wrong. Please try again");
                        apiCallback.v(jsonOutput.toString(), "CreateCredentialInterruptedException");
                        return;
                    } else if (error instanceof CreateCredentialProviderConfigurationException) {
                        jsonOutput = new K_2();
                        jsonOutput.m("nativeError", error.getLocalizedMessage());
                        jsonOutput.m("userMessage", "Something seems to have gone wrong. Please try again");
                        apiCallback.v(jsonOutput.toString(), "CreateCredentialProviderConfigurationException");
                        return;
                    } else if (error instanceof CreateCredentialUnknownException) {
                        jsonOutput = new K_2();
                        jsonOutput.m("nativeError", error.getLocalizedMessage());
                        jsonOutput.m("userMessage", "Something seems to have gone wrong. Please try again");
                        apiCallback.v(jsonOutput.toString(), "CreateCredentialUnknownException");
                        return;
                    } else if (error instanceof CreateCredentialNoCreateOptionException) {
                        jsonOutput = new K_2();
                        jsonOutput.m("nativeError", error.getLocalizedMessage());
                        jsonOutput.m("userMessage", "Please enable passkeys on this device to continue");
                        jsonOutput.m("userHeader", "Passkeys not enabled");
                        apiCallback.v(jsonOutput.toString(), "CreateCredentialNoCreateOptionException");
                        return;
                    } else if (error instanceof CreateCredentialCustomException) {
                        jsonOutput = new K_2();
                        jsonOutput.m("nativeError", error.getLocalizedMessage());
                        jsonOutput.m("userMessage", "Something seems to have gone wrong. Please try again");
                        apiCallback.v(jsonOutput.toString(), "CreateCredentialCustomException");
                        return;
                    } else if (error instanceof CreateCredentialUnsupportedException) {
                        jsonOutput = new K_2();
                        jsonOutput.m("nativeError", error.getLocalizedMessage());
                        jsonOutput.m("userMessage", "Something seems to have gone wrong. Please try again");
                        apiCallback.v(jsonOutput.toString(), "CreateCredentialUnsupportedException");
                        return;
                    } else if (error instanceof CreatePublicKeyCredentialException) {
                        jsonOutput = new K_2();
                        jsonOutput.m("nativeError", error.getLocalizedMessage());
                        jsonOutput.m("userMessage", "Something seems to have gone wrong. Please try again");
                        apiCallback.v(jsonOutput.toString(), "CreatePublicKeyCredentialException");
                        return;
                    }
                    // Reached only for exception types not listed above. Unlike every branch
                    // above, it goes to t and carries no case name.
                    jsonOutput = new K_2();
                    jsonOutput.m("nativeError", "Unexpected exception type" + error.getClass().getName());
                    jsonOutput.m("userMessage", "Something seems to have gone wrong. Please try again");
                    apiCallback.t(jsonOutput.toString());
                }

                public void handleResult(CreateCredentialResponse result) {
                    // Bundle.getString yields null when the key is absent, and that null is passed
                    // on as attestation.
                    String raw = result.getData().getString("androidx.credentials.BUNDLE_KEY_REGISTRATION_RESPONSE_JSON");
                    K_2 response = new K_2();
                    response.m("attestation", raw);
                    apiCallback.A(response);
                }
            });
        } catch (Exception e) {
            K_2 jsonOutput = new K_2();
            jsonOutput.m("nativeError", "CredentialManagerException" + e.getLocalizedMessage());
            jsonOutput.m("userMessage", "Something seems to have gone wrong. Please try again");
            apiCallback.t(jsonOutput.toString());
        }
    }
}
