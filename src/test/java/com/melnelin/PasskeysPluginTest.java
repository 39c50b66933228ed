/*
 * Calls the Passkeys plugin's passkeyPair and passkeyAuthenticate through BridgeDriver's Capacitor
 * channel, with StandInPasskeyProvider answering as the credential provider. register creates a
 * credential for an rp id and returns the parsed attestation, and signIn asks for an assertion for
 * an rp id. The tests then check the returned JSON and verify the signature with java.security.
 * Rejections carry a top-level code and a message that is itself JSON text, holding userMessage or
 * nativeError. The provider's static flags change how it answers the calls that follow.
 */
package com.melnelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import com.melnelin.bridge.BridgeDriver;
import com.melnelin.bridge.RecordingWebView;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.passkeys.StandInPasskeyProvider;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class PasskeysPluginTest {

    private BridgeDriver driver;

    @Before
    public void start() {
        driver = BridgeDriver.start();
    }

    /**
     * The plugin returns binary fields as URL-safe Base64 text.
     */
    private static byte[] decode(String base64Url) {
        return Base64.decode(base64Url, Base64.URL_SAFE);
    }

    /** Server creation options as a WebAuthn server sends them: wrapped in publicKey, binary values as byte arrays, no user name. */
    private static JSONObject creationOptions(String rpId, JSONArray exclude) throws Exception {
        // The user id and challenge are sent as JSON arrays of signed byte values, so -4 and -40
        // test how negative bytes are converted. An alg of -7 asks for ES256, the COSE ECDSA P-256
        // with SHA-256 algorithm.
        JSONObject publicKey = new JSONObject()
            .put("rp", new JSONObject().put("id", rpId).put("name", "Bank"))
            .put("user", new JSONObject().put("id", new JSONArray("[1,2,3,-4]")))
            .put("challenge", new JSONArray("[10,20,30,-40,50]"))
            .put("pubKeyCredParams", new JSONArray().put(new JSONObject().put("type", "public-key").put("alg", -7)))
            .put("excludeCredentials", exclude);
        // The options go across as JSON text under publicKeyCredentialCreationOptions, with the
        // username beside them.
        return new JSONObject()
            .put("publicKeyCredentialCreationOptions", new JSONObject().put("publicKey", publicKey).toString())
            .put("username", "alice");
    }

    private JSONObject register(String rpId) throws Exception {
        BridgeDriver.Answer answer = driver.capacitor("Passkeys", "passkeyPair", creationOptions(rpId, new JSONArray()), 10_000);
        assertEquals("resolve", answer.kind);
        // The attestation comes back as a JSON string inside the answer, so it is parsed a second
        // time.
        return new JSONObject(answer.json().getString("attestation"));
    }

    private BridgeDriver.Answer signIn(String rpId, String challenge) throws Exception {
        // The request options are JSON text holding the rp id and a challenge that is already
        // base64url.
        String request = new JSONObject().put("rpId", rpId).put("challenge", challenge).toString();
        return driver.capacitor("Passkeys", "passkeyAuthenticate", new JSONObject().put("publicKeyCredentialRequestOptions", request), 10_000);
    }

    /**
     * optString with a null default lets a rejection without a code compare as null. userMessage
     * sits inside the message, which is parsed as JSON.
     */
    private static void assertRejected(BridgeDriver.Answer answer, String code, String userMessage) throws Exception {
        assertEquals("reject", answer.kind);
        assertEquals(code, answer.json().optString("code", null));
        assertEquals(userMessage, new JSONObject(answer.json().getString("message")).getString("userMessage"));
    }

    @Test
    public void passkeyPairResolvesTheRegistrationOfANewKey() throws Exception {
        JSONObject registration = register("bank.example");
        JSONObject response = registration.getJSONObject("response");
        JSONObject clientData = new JSONObject(new String(decode(response.getString("clientDataJSON")), StandardCharsets.UTF_8));
        assertEquals("webauthn.create", clientData.getString("type"));
        // The challenge [10, 20, 30, -40, 50] reaches clientDataJSON as unpadded, unwrapped
        // URL-safe Base64 of those bytes, with -40 taken as one byte.
        assertEquals(Base64.encodeToString(new byte[] {10, 20, 30, -40, 50}, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP),
            clientData.getString("challenge"));
        assertEquals("public-key", registration.getString("type"));
        assertEquals(-7, response.getInt("publicKeyAlgorithm"));
    }

    @Test
    public void passkeyAuthenticateResolvesAnAssertionSignedByTheRegisteredKey() throws Exception {
        JSONObject registration = register("login.bank.example");
        // Signing in for the rp id just registered, with a challenge sent already encoded.
        BridgeDriver.Answer answer = signIn("login.bank.example", "c2lnbi1pbi1jaGFsbGVuZ2U");
        assertEquals("resolve", answer.kind);
        JSONObject assertion = new JSONObject(answer.json().getString("assertion"));
        // The assertion's id matches the registration's, so the provider used the credential
        // created for this rp id.
        assertEquals(registration.getString("id"), assertion.getString("id"));
        JSONObject response = assertion.getJSONObject("response");
        byte[] clientData = decode(response.getString("clientDataJSON"));
        // The encoded challenge comes back unchanged in clientDataJSON.
        assertEquals("c2lnbi1pbi1jaGFsbGVuZ2U", new JSONObject(new String(clientData, StandardCharsets.UTF_8)).getString("challenge"));
        // The registration's publicKey is an X.509 SubjectPublicKeyInfo for an EC key, which
        // KeyFactory turns into a PublicKey.
        PublicKey key = KeyFactory.getInstance("EC").generatePublic(
            new X509EncodedKeySpec(decode(registration.getJSONObject("response").getString("publicKey"))));
        Signature verifier = Signature.getInstance("SHA256withECDSA");
        verifier.initVerify(key);
        // As WebAuthn defines, the signature covers authenticatorData followed by the SHA-256 hash
        // of the raw clientDataJSON bytes.
        verifier.update(decode(response.getString("authenticatorData")));
        verifier.update(MessageDigest.getInstance("SHA-256").digest(clientData));
        assertTrue(verifier.verify(decode(response.getString("signature"))));
    }

    @Test
    public void missingOrEmptyOptionsAreRejectedPlainly() throws Exception {
        // Missing creation options and empty request options get the same plain message, not the
        // JSON error message.
        BridgeDriver.Answer pair = driver.capacitor("Passkeys", "passkeyPair", new JSONObject().put("username", "alice"), 5000);
        BridgeDriver.Answer auth = driver.capacitor("Passkeys", "passkeyAuthenticate",
            new JSONObject().put("publicKeyCredentialRequestOptions", ""), 5000);
        assertEquals("input parameters not set", pair.json().getString("message"));
        assertEquals("input parameters not set", auth.json().getString("message"));
    }

    @Test
    public void malformedOptionsRejectTheCallAndTheAppGoesOn() throws Exception {
        BridgeDriver.Answer pair = driver.capacitor("Passkeys", "passkeyPair",
            new JSONObject().put("publicKeyCredentialCreationOptions", "{not json"), 5000);
        BridgeDriver.Answer auth = driver.capacitor("Passkeys", "passkeyAuthenticate",
            new JSONObject().put("publicKeyCredentialRequestOptions", "[1]"), 5000);
        // Unparseable options fail with a nativeError that starts with the plugin's name for the
        // step that failed.
        assertTrue(new JSONObject(pair.json().getString("message")).getString("nativeError").startsWith("publicKeyCredentialCreationOptionsFixed"));
        assertTrue(new JSONObject(auth.json().getString("message")).getString("nativeError").startsWith("publicKeyCredentialRequestOptionsFixed"));
        // A registration after the two failures still resolves, so the errors left the plugin
        // usable.
        register("after-error.bank.example");
    }

    @Test
    public void aCancelledOrUnavailableProviderRejectsWithItsCase() throws Exception {
        // A cancel from the provider is rejected with its own exception name and a cancel message
        // for the user.
        StandInPasskeyProvider.cancelNext = true;
        assertRejected(driver.capacitor("Passkeys", "passkeyPair", creationOptions("bank.example", new JSONArray()), 5000),
            "CreateCredentialCancellationException", "User cancelled action");
        // unavailable is static, so it is reset in finally to keep it from reaching later tests
        // even if this check fails.
        StandInPasskeyProvider.unavailable = true;
        try {
            assertRejected(driver.capacitor("Passkeys", "passkeyPair", creationOptions("bank.example", new JSONArray()), 5000),
                "CreateCredentialProviderConfigurationException", "Something seems to have gone wrong. Please try again");
        } finally {
            StandInPasskeyProvider.unavailable = false;
        }
    }

    @Test
    public void anExistingPasskeyIsReportedAsInvalidState() throws Exception {
        String id = register("dup.bank.example").getString("id");
        // Listing the id just registered in excludeCredentials makes the provider refuse a second
        // credential for the same rp id.
        JSONArray exclude = new JSONArray().put(new JSONObject().put("type", "public-key").put("id", id));
        assertRejected(driver.capacitor("Passkeys", "passkeyPair", creationOptions("dup.bank.example", exclude), 5000),
            "InvalidStateError", "You already have a Passkey registered with Northwind. Log in with your current Passkey or remove it from your keychain to create a new one.");
    }

    @Test
    public void signInWithoutAPasskeyRejectsAsNoCredential() throws Exception {
        // An rp id that was never registered leaves no credential to sign with, so the call is
        // rejected with NoCredentialException.
        assertRejected(signIn("nobody.example", "AAAA"), "NoCredentialException",
            "No Passkey was found on this device. Register a Passkey to sign in with it.");
    }
}
