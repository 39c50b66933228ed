/*
 * Sign-in runs in three steps. JsonCodec.fixRequestOptions rewrites the options, a
 * GetCredentialRequest holding one public-key option goes to Credential Manager, and an anonymous
 * callback turns the outcome into a resolve or reject on the PluginCall. Every failure path
 * rejects with the same JSON string shape holding nativeError and userMessage. This covers
 * parsing, building and starting the request, and the flow itself. A rejection without a case code
 * came from parsing, from starting, from an unexpected credential type or from an unlisted
 * exception type.
 */
package passkeyauth;

import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.GetPublicKeyCredentialOption;
import androidx.credentials.PublicKeyCredential;

import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialCustomException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.GetCredentialInterruptedException;
import androidx.credentials.exceptions.GetCredentialProviderConfigurationException;
import androidx.credentials.exceptions.GetCredentialUnknownException;
import androidx.credentials.exceptions.GetCredentialUnsupportedException;
import androidx.credentials.exceptions.NoCredentialException;

import androidx.credentials.exceptions.domerrors.DomError;
import androidx.credentials.exceptions.domerrors.NotAllowedError;
import androidx.credentials.exceptions.domerrors.SecurityError;

import androidx.credentials.exceptions.publickeycredential.GetPublicKeyCredentialDomException;
import androidx.credentials.exceptions.publickeycredential.GetPublicKeyCredentialException;

import android.os.CancellationSignal;

import androidx.appcompat.app.AppCompatActivity;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import org.json.JSONException;

import java.util.Collections;

import json.JsonCodec;

/**
 * Starts passkey sign-in through Credential Manager and reports each outcome back through apiCallback: the
 * sign-in counterpart of PasskeyCreator.
 */
public class PasskeyAuthenticator {
    /**
     * The userMessage for every failure that has no more specific text.
     */
    private static final String SOMETHING_WRONG = "Something seems to have gone wrong. Please try again";

    /**
     * Serves as the Context for CredentialManager, as the activity passed to getCredentialAsync
     * and as the source of the executor the callbacks run on.
     */
    private final AppCompatActivity context;

    public PasskeyAuthenticator(AppCompatActivity context) {
        this.context = context;
    }

    /**
     * The request options JSON is adjusted first. Sign-in then runs asynchronously, so this method returns
     * before any result or error arrives.
     */
    public void authenticate(final String publicKeyCredentialRequestOptions, final PluginCall apiCallback) {
        String publicKeyCredentialRequestOptionsFixed;
        try {
            publicKeyCredentialRequestOptionsFixed = JsonCodec.fixRequestOptions(publicKeyCredentialRequestOptions);
        } catch (JSONException e) {
            // Rejects without a code and returns, so no request is started with options that
            // failed to parse.
            JSObject jsonOutput = new JSObject();
            jsonOutput.put("nativeError", "publicKeyCredentialRequestOptionsFixed" + e.getLocalizedMessage());
            jsonOutput.put("userMessage", SOMETHING_WRONG);
            apiCallback.reject(jsonOutput.toString());
            return;
        }

        try {
            // Anything thrown while creating the manager, building the request or starting it
            // lands in the outer catch. Failures of the sign-in itself arrive later through
            // onError.
            CredentialManager credentialManager = CredentialManager.create(this.context);
            // The request holds a single option, so only public-key credentials are asked for.
            GetCredentialRequest getCredentialRequest = new GetCredentialRequest(
                Collections.singletonList(new GetPublicKeyCredentialOption(publicKeyCredentialRequestOptionsFixed)));

            // The main executor runs onError and onResult on the main thread. The new
            // CancellationSignal is not kept anywhere, so nothing in this class can cancel the
            // request once it has started.
            credentialManager.getCredentialAsync(this.context, getCredentialRequest, new CancellationSignal(), this.context.getMainExecutor(), new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                @Override
                public void onError(GetCredentialException error) {
                    handleError(error);
                }

                @Override
                public void onResult(GetCredentialResponse result) {
                    handleResult(result);
                }

                // Turns each failure into JSON with nativeError and userMessage, plus userHeader for the
                // no-passkey, cancel and passkeys-disabled cases. The second argument to reject names the case.
                public void handleError(GetCredentialException error) {
                    // Ahead of the GetPublicKeyCredentialException branch, of which DOM exceptions are a subclass.
                    if (error instanceof GetPublicKeyCredentialDomException) {
                        DomError domError = ((GetPublicKeyCredentialDomException) error).getDomError();
                        if (domError instanceof NotAllowedError) {
                            // WebAuthn raises NotAllowedError when the user dismisses the prompt.
                            reject(domError.toString(), "User cancelled action", "Passkey sign in cancelled", "NotAllowedError");
                        } else if (domError instanceof SecurityError) {
                            // SecurityError is reported as passkeys not being enabled on the
                            // device, with its own header and code.
                            reject(domError.toString(), "Please enable passkeys on this device to continue", "Passkeys not enabled", "SecurityError");
                        } else {
                            // Any other DOM error gets the generic message and no header, but
                            // still carries the exception class name as its code.
                            reject(domError.toString(), SOMETHING_WRONG, null, "GetPublicKeyCredentialDomException");
                        }
                    } else if (error instanceof NoCredentialException) {
                        // The only case that tells the user to register a passkey first, and it
                        // has its own header.
                        reject(error.getLocalizedMessage(), "No Passkey was found on this device. Register a Passkey to sign in with it.", "No Passkey Found", "NoCredentialException");
                    } else if (error instanceof GetCredentialCancellationException) {
                        // Gives the same user message and header as NotAllowedError above, so only
                        // the code tells the two cases apart.
                        reject(error.getLocalizedMessage(), "User cancelled action", "Passkey sign in cancelled", "GetCredentialCancellationException");
                    } else if (error instanceof GetCredentialInterruptedException) {
                        reject(error.getLocalizedMessage(), SOMETHING_WRONG, null, "GetCredentialInterruptedException");
                    } else if (error instanceof GetCredentialProviderConfigurationException) {
                        reject(error.getLocalizedMessage(), SOMETHING_WRONG, null, "GetCredentialProviderConfigurationException");
                    } else if (error instanceof GetCredentialUnknownException) {
                        reject(error.getLocalizedMessage(), SOMETHING_WRONG, null, "GetCredentialUnknownException");
                    } else if (error instanceof GetCredentialCustomException) {
                        reject(error.getLocalizedMessage(), SOMETHING_WRONG, null, "GetCredentialCustomException");
                    } else if (error instanceof GetCredentialUnsupportedException) {
                        reject(error.getLocalizedMessage(), SOMETHING_WRONG, null, "GetCredentialUnsupportedException");
                    } else if (error instanceof GetPublicKeyCredentialException) {
                        // Reached only by GetPublicKeyCredentialException types other than the DOM
                        // one handled first.
                        reject(error.getLocalizedMessage(), SOMETHING_WRONG, null, "GetPublicKeyCredentialException");
                    } else {
                        // Exception types not listed above carry no case name.
                        reject("Unexpected exception type" + error.getClass().getName(), SOMETHING_WRONG, null, null);
                    }
                }

                public void handleResult(GetCredentialResponse result) {
                    // The response may hold a credential of another type. That case is rejected
                    // without a code, with the type appended to nativeError.
                    Credential credential = result.getCredential();
                    if (!(credential instanceof PublicKeyCredential)) {
                        reject("Unexpected credential type" + credential.getType(), SOMETHING_WRONG, null, null);
                        return;
                    }
                    JSObject response = new JSObject();
                    // The authentication response JSON is passed on unparsed, as a string under
                    // "assertion".
                    response.put("assertion", ((PublicKeyCredential) credential).getAuthenticationResponseJson());
                    apiCallback.resolve(response);
                }

                // A null userHeader is left out of the JSON rather than written as null. A
                // non-null code goes as reject's second argument, e.g. "NoCredentialException".
                private void reject(String nativeError, String userMessage, String userHeader, String code) {
                    JSObject jsonOutput = new JSObject();
                    jsonOutput.put("nativeError", nativeError);
                    jsonOutput.put("userMessage", userMessage);
                    if (userHeader != null) {
                        jsonOutput.put("userHeader", userHeader);
                    }
                    if (code == null) {
                        apiCallback.reject(jsonOutput.toString());
                    } else {
                        apiCallback.reject(jsonOutput.toString(), code);
                    }
                }
            });
        } catch (Exception e) {
            // Catches any exception thrown synchronously in the try block and rejects without a
            // code, using the same JSON fields as the parse failure.
            JSObject jsonOutput = new JSObject();
            jsonOutput.put("nativeError", "CredentialManagerException" + e.getLocalizedMessage());
            jsonOutput.put("userMessage", SOMETHING_WRONG);
            apiCallback.reject(jsonOutput.toString());
        }
    }
}
