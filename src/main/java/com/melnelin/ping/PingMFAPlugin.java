/*
 * Wraps the callback-based PingOne MFA SDK as Capacitor plugin methods, turning each SDK callback
 * into a resolve or reject of the pending call. Every method follows the same shape. It starts the
 * SDK operation inside a try block and rejects with the SDK error code and message when the
 * callback reports one. Otherwise it resolves a small JSObject, usually under the key value.
 * Exceptions thrown synchronously by the SDK call are caught and rejected with an ERROR prefix.
 * processIdToken chains two SDK steps: it parses a token and then approves the pairing that the
 * token yields.
 */
package com.melnelin.ping;

import com.getcapacitor.annotation.CapacitorPlugin;

import android.util.Log;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.teltatec.pingidsdkv2.PingOne;
import com.teltatec.pingidsdkv2.PingOneGeo;
import com.teltatec.pingidsdkv2.PingOneSDKError;
import com.teltatec.pingidsdkv2.communication.models.AuthenticatorModel;
import com.teltatec.pingidsdkv2.types.PairingInfo;

// -------------------------------------------------------------------
@CapacitorPlugin(name = "PingMFA")
public class PingMFAPlugin extends Plugin {
// -------------------------------------------------------------------

    // Plugin tag
    private static final String TAG = "PingMFAPlugin";

    // Ping Library uses Callbacks for its asynchronous
    // operations which must be manually converted to promises

    // -------------------------------------------------------------------
    @PluginMethod
    public void configure(PluginCall call) {
    // -------------------------------------------------------------------

        try {

            // The region is fixed to Australia, and the call is settled only inside the callback,
            // after the SDK finishes configuring.
            PingOne.configure(getContext(), PingOneGeo.AUSTRALIA, error -> {
                if (error != null) {
                    Log.i(TAG, error.toString());
                    // Rejections from SDK errors use the form Error: code: message, so a code of 5
                    // with message timeout gives Error: 5: timeout.
                    call.reject("Error: " + error.getCode() + ": " + error.getMessage());
                    return;
                }
                JSObject jsonResponse = new JSObject();
                // Success carries no data beyond value set to true.
                jsonResponse.put("value", true);
                call.resolve(jsonResponse);
            });
            
        } catch (Exception e) {
            call.reject("ERROR: " + e.getMessage());
        }
    }

    // -------------------------------------------------------------------
    @PluginMethod
    public void generateMobilePayload(PluginCall call) {
    // -------------------------------------------------------------------

        try {

            PingOne.generateMobilePayload(getContext(), (payload, error) -> {
                if (error != null) {
                    Log.i(TAG, error.toString());
                    call.reject("Error: " + error.getCode() + ": " + error.getMessage());
                    return;
                }
                System.out.println("Payload = " + payload);
                JSObject jsonResponse = new JSObject();
                // The payload is returned as the SDK produced it, under value.
                jsonResponse.put("value", payload);
                call.resolve(jsonResponse);
            });
            
        } catch (Exception e) {
            call.reject("ERROR: " + e.getMessage());
        }
    }

    // -------------------------------------------------------------------
    @PluginMethod()
    public void getInfo(final PluginCall call) {
    // -------------------------------------------------------------------
        try {
            // getInfo is passed the activity rather than the context used by configure and
            // generateMobilePayload.
            PingOne.getInfo(getActivity(), (attestation, errors) -> {
                // Any non-empty error array fails the call, even if an attestation was also
                // delivered; each error is appended and followed by a newline, so two errors give
                // ERROR: followed by two lines.
                if (errors.length > 0) {
                    StringBuilder errorsMessage = new StringBuilder("ERROR: ");
                    for (PingOneSDKError errorItem : errors) {
                        errorsMessage.append(errorItem);
                        errorsMessage.append("\n");
                    }
                    call.reject(String.valueOf(errorsMessage));
                    return;
                }

                // A missing attestation is not an error: the call resolves with an empty object,
                // so callers must check for the attestation key.
                if (attestation == null) {
                    System.out.println("PingOne.getInfo: No JSON object");
                    call.resolve(new JSObject());
                } else {
                    JSObject jsonResponse = new JSObject();
                    jsonResponse.put("attestation", attestation);
                    call.resolve(jsonResponse);
                }
            });
        } catch (Exception e) {
            call.reject("ERROR: " + e.getMessage());
        }
    }

    // -------------------------------------------------------------------
    @PluginMethod()
    public void manualPairing(final PluginCall call) {
    // -------------------------------------------------------------------

        System.out.println("PingOne.pair:");

        // Retrieve pairing key provided as input
        String pairingKey = call.getString("pairingKey");

        // Pairing is requested with the supplied key even if the device is already paired; the SDK
        // reports through one of two onComplete overloads, and each one settles the call on its
        // own.
        try {
            // Pair with new pairing key (explicitly re-pairing)
            PingOne.pair(getActivity(), pairingKey,
                          new PingOne.PingOneSDKPairingCallback() {
                    @Override
                    public void onComplete(PingOneSDKError error) {
                        // This overload carries no pairing data, so it settles the call only when
                        // an error is given.
                        if (error != null) {
                            call.reject("ERROR: " + error);
                        }
                    }

                    @Override
                    public void onComplete(PairingInfo pairingInfo, PingOneSDKError error) {
                        if (error != null) {
                            call.reject("ERROR: " + error);
                            return;
                        }

                        // Both branches resolve with value set to true, so the result does not let
                        // the caller tell a fresh pairing from a re-established one.
                        if (pairingInfo == null) {
                            // A null return for the pairing info object here indicates that
                            // the client has been paired with the server. This is because
                            // there was an issue on the server you paired with and you are
                            // attempting to reestablish the relationship.
                            System.out.println("PingOne.pair: No pairing info (client paired; server lost the pairing -> re-pairing)");
                            // resolve to not fall into error.
                            JSObject jsonResponse = new JSObject();
                            jsonResponse.put("value", true);
                            call.resolve(jsonResponse);
                        } else {
                            System.out.println("PingOne.pair SUCCESS: " + pairingInfo);

                            // Each authenticator's type, status and error details are only printed
                            // for diagnostics; none of them reach the result.
                            for (AuthenticatorModel am: pairingInfo.getAuthenticators()) {
                                System.out.println("PingOne.pair.getAuthenticators[*]:");
                                System.out.println("PingOne.pair.getAuthenticators[*].getType: " + am.getType());
                                System.out.println("PingOne.pair.getAuthenticators[*].getStatus: " + am.getStatus());
                                System.out.println("PingOne.pair.getAuthenticators[*].getErrorCode: " + am.getErrorCode());
                                System.out.println("PingOne.pair.getAuthenticators[*].getErrorMessage: " + am.getErrorMessage());
                            }
                            JSObject jsonResponse = new JSObject();
                            jsonResponse.put("value", true);
                            call.resolve(jsonResponse);
                        }
                    }
                }
            );
        } catch (Exception e) {
            call.reject("ERROR: " + e.getMessage());
        }
    }

    // -------------------------------------------------------------------
    @PluginMethod
    public void processIdToken(PluginCall call) {
    // -------------------------------------------------------------------

        String idToken = call.getString("idToken");

        // A missing idToken is rejected without contacting the SDK.
        if (idToken != null) {
            System.out.println("idToken received");

            try {
            // The SDK first turns the token into a pairing object; when it returns one, the
            // pairing must still be approved before the call settles.
            PingOne.processIdToken(idToken, (pairingObject, error) -> {
                if (error != null) {
                    Log.i(TAG, error.toString());
                    call.reject("Error: " + error.getCode() + ": " + error.getMessage());
                    return;
                }

                if (pairingObject != null) {
                    // Approval takes the context and reports back through its own pairing
                    // callback, which has the same two overloads as in manualPairing.
                    pairingObject.approve(getContext(), new PingOne.PingOneSDKPairingCallback() {
                        @Override
                        public void onComplete(PairingInfo pairingInfo, PingOneSDKError error) {
                            Log.i(TAG, "PingOneSDKPairingCallback onComplete with pairingInfo method triggered!");
                            if (error != null) {
                                call.reject("Error: " + error.getCode() + ": " + error.getMessage());
                                return;
                            }
                            // A null pairing info after approval resolves rather than rejects and
                            // puts a message under error, so the caller must inspect the error key
                            // of a successful result.
                            if (pairingInfo == null) {
                                JSObject jsonResponse = new JSObject();
                                jsonResponse.put("error", "Already approved, nothing to do");
                                call.resolve(jsonResponse);
                                return;
                            } else {
                                JSObject jsonResponse = new JSObject();
                                // The pairing info is sent as its toString text, not as structured
                                // fields.
                                jsonResponse.put("value", pairingInfo.toString());
                                call.resolve(jsonResponse);
                            }
                        }
                        // This overload always rejects; when the error is null, the message is the
                        // literal text Error: null produced by string concatenation.
                        @Override
                        public void onComplete(PingOneSDKError error) {
                            Log.i(TAG, "PingOneSDKPairingCallback onComplete error method triggered");
                            if (error != null) {
                                call.reject("Error: " + error.getCode() + ": " + error.getMessage());
                            } else {
                                call.reject("Error: " + null);
                            }
                            }
                    });
                } else {
                    // With no pairing object there is nothing to approve, and the result is the
                    // same error-keyed resolve used for an already-approved pairing.
                    Log.i(TAG, "pairingObject is null, no need to pair");
                    JSObject jsonResponse = new JSObject();
                    jsonResponse.put("error", "Already approved, nothing to do");
                    call.resolve(jsonResponse);
                }
            });
            } catch (Exception e) {
                call.reject("ERROR: " + e.getMessage());
            }
        } else {
            call.reject("Error: No identityToken provided");
        }
    }

    // -------------------------------------------------------------------
    // PingOne.sendLogs method wrapper

    @PluginMethod
    public void sendLogs(PluginCall call) {
    // -------------------------------------------------------------------

        try {
            PingOne.sendLogs(getContext(), (logsKey, error) -> {
                if (error != null) {
                    Log.i(TAG, error.toString());
                    call.reject("Error: " + error.getCode() + ": " + error.getMessage());
                    return;
                }
                JSObject jsonResponse = new JSObject();
                // A null key becomes an empty string, so on success value is always a string.
                jsonResponse.put("value", logsKey == null ? "" : logsKey);
                call.resolve(jsonResponse);
            });
        } catch (Exception e) {
            // Only exceptions thrown while starting the SDK call land here; callback errors use
            // the Error: prefix instead.
            call.reject("ERROR: " + e.getMessage());
        }
    }
}
