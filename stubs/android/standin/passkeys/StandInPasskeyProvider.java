package standin.passkeys;

import android.content.Context;
import android.os.CancellationSignal;
import android.util.Base64;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CreateCredentialRequest;
import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CreatePublicKeyCredentialRequest;
import androidx.credentials.CreatePublicKeyCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialOption;
import androidx.credentials.CredentialProvider;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.GetPublicKeyCredentialOption;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.CreateCredentialCancellationException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.CreateCredentialUnsupportedException;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;
import androidx.credentials.exceptions.domerrors.InvalidStateError;
import androidx.credentials.exceptions.domerrors.NotSupportedError;
import androidx.credentials.exceptions.publickeycredential.CreatePublicKeyCredentialDomException;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAND-IN for the device's passkey provider (e.g. a password manager), which this machine does not have.
 * androidx.credentials' CredentialProviderFactory finds it through the manifest meta-data
 * "androidx.credentials.CREDENTIAL_PROVIDER_KEY" (used when no framework Credential Manager service is there,
 * as under Robolectric). It creates a real EC P-256 key pair per creation request (WebAuthn "none" attestation)
 * and signs the challenge of a sign-in request with a key it created, answering in the registration and
 * authentication response JSON shapes. Keys live in memory for the process. Tests may make the next request
 * cancelled, or the provider unavailable.
 */
public class StandInPasskeyProvider implements CredentialProvider {

    /** Set by a test: the next request is answered as cancelled by the user. */
    public static volatile boolean cancelNext;
    /** Set by a test: the provider reports itself unavailable on this device. */
    public static volatile boolean unavailable;

    private static final Map<String, Passkey> PASSKEYS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final class Passkey {
        final String rpId;
        final String userHandle;
        final KeyPair keyPair;
        int signCount;

        Passkey(String rpId, String userHandle, KeyPair keyPair) {
            this.rpId = rpId;
            this.userHandle = userHandle;
            this.keyPair = keyPair;
        }
    }

    private final Context context;

    public StandInPasskeyProvider(Context context) {
        this.context = context;
    }

    @Override
    public boolean isAvailableOnDevice() {
        return !unavailable;
    }

    @Override
    public void onCreateCredential(Context context, CreateCredentialRequest request, CancellationSignal cancellationSignal,
                                   Executor executor, CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback) {
        // The cancellation signal and the context argument are ignored, and nothing is shown to
        // the user, whereas a real provider asks the user before answering.
        try {
            if (!(request instanceof CreatePublicKeyCredentialRequest)) {
                throw new CreateCredentialUnsupportedException("Only passkeys are offered");
            }
            if (consumeCancel()) {
                throw new CreateCredentialCancellationException("User cancelled the passkey creation");
            }
            JSONObject options = new JSONObject(((CreatePublicKeyCredentialRequest) request).getRequestJson());
            String rpId = options.getJSONObject("rp").getString("id");
            boolean es256 = false;
            JSONArray params = options.getJSONArray("pubKeyCredParams");
            for (int i = 0; i < params.length(); i++) {
                es256 |= params.getJSONObject(i).optInt("alg") == -7;
            }
            if (!es256) {
                throw new CreatePublicKeyCredentialDomException(new NotSupportedError(), "Only ES256 (-7) keys are made");
            }
            JSONArray exclude = options.optJSONArray("excludeCredentials");
            for (int i = 0; exclude != null && i < exclude.length(); i++) {
                Passkey existing = PASSKEYS.get(exclude.getJSONObject(i).getString("id"));
                if (existing != null && existing.rpId.equals(rpId)) {
                    throw new CreatePublicKeyCredentialDomException(new InvalidStateError(), "A passkey in excludeCredentials exists");
                }
            }
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            KeyPair keyPair = generator.generateKeyPair();
            byte[] credentialId = new byte[16];
            RANDOM.nextBytes(credentialId);
            String id = b64(credentialId);

            byte[] clientData = clientData("webauthn.create", options.getString("challenge"));
            // Flags 0x45 claim user presence, user verification and attested data although no user
            // was asked, unlike a real provider.
            ByteArrayOutputStream authData = authenticatorData(rpId, 0x45, 0);
            authData.write(new byte[16]); // AAGUID: none
            authData.write(credentialId.length >> 8);
            authData.write(credentialId.length);
            authData.write(credentialId);
            authData.write(coseKey((ECPublicKey) keyPair.getPublic()));
            byte[] authenticatorData = authData.toByteArray();

            ByteArrayOutputStream attestation = new ByteArrayOutputStream();
            attestation.write(0xa3); // CBOR map of 3: fmt "none", empty attStmt, authData
            cborText(attestation, "fmt");
            cborText(attestation, "none");
            cborText(attestation, "attStmt");
            attestation.write(0xa0);
            cborText(attestation, "authData");
            cborHead(attestation, 2, authenticatorData.length);
            attestation.write(authenticatorData);

            JSONObject response = new JSONObject()
                .put("clientDataJSON", b64(clientData))
                .put("attestationObject", b64(attestation.toByteArray()))
                .put("authenticatorData", b64(authenticatorData))
                .put("publicKey", b64(keyPair.getPublic().getEncoded()))
                .put("publicKeyAlgorithm", -7)
                .put("transports", new JSONArray().put("internal").put("hybrid"));
            JSONObject registration = credential(id, response)
                .put("clientExtensionResults", new JSONObject().put("credProps", new JSONObject().put("rk", true)));
            PASSKEYS.put(id, new Passkey(rpId, options.getJSONObject("user").getString("id"), keyPair));
            executor.execute(() -> callback.onResult(new CreatePublicKeyCredentialResponse(registration.toString())));
        } catch (CreateCredentialException e) {
            executor.execute(() -> callback.onError(e));
        } catch (Exception e) {
            executor.execute(() -> callback.onError(new CreatePublicKeyCredentialDomException(new NotSupportedError(), e.toString())));
        }
    }

    @Override
    public void onGetCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        try {
            JSONObject options = null;
            // Only public-key options are read, and the last one wins; password and other options
            // are ignored, so a request without a passkey option fails with NoCredentialException
            // where a real provider might answer with a password.
            for (CredentialOption option : request.getCredentialOptions()) {
                if (option instanceof GetPublicKeyCredentialOption) {
                    options = new JSONObject(((GetPublicKeyCredentialOption) option).getRequestJson());
                }
            }
            if (options == null) {
                throw new NoCredentialException("No passkey was asked for");
            }
            String rpId = options.getString("rpId");
            List<String> allowed = new ArrayList<>();
            JSONArray allow = options.optJSONArray("allowCredentials");
            for (int i = 0; allow != null && i < allow.length(); i++) {
                allowed.add(allow.getJSONObject(i).getString("id"));
            }
            String id = null;
            // With several matches, the last one met in map order is used, with no account chooser
            // as a real provider would show.
            for (Map.Entry<String, Passkey> entry : PASSKEYS.entrySet()) {
                if (entry.getValue().rpId.equals(rpId) && (allowed.isEmpty() || allowed.contains(entry.getKey()))) {
                    id = entry.getKey();
                }
            }
            if (id == null) {
                throw new NoCredentialException("No passkey for " + rpId);
            }
            if (consumeCancel()) {
                throw new GetCredentialCancellationException("User cancelled the passkey sign-in");
            }
            Passkey passkey = PASSKEYS.get(id);
            byte[] clientData = clientData("webauthn.get", options.getString("challenge"));
            byte[] authenticatorData;
            synchronized (passkey) {
                authenticatorData = authenticatorData(rpId, 0x05, ++passkey.signCount).toByteArray();
            }
            Signature signer = Signature.getInstance("SHA256withECDSA");
            signer.initSign(passkey.keyPair.getPrivate());
            signer.update(authenticatorData);
            signer.update(MessageDigest.getInstance("SHA-256").digest(clientData));

            JSONObject response = new JSONObject()
                .put("clientDataJSON", b64(clientData))
                .put("authenticatorData", b64(authenticatorData))
                .put("signature", b64(signer.sign()))
                .put("userHandle", passkey.userHandle);
            JSONObject authentication = credential(id, response).put("clientExtensionResults", new JSONObject());
            executor.execute(() -> callback.onResult(new GetCredentialResponse(new PublicKeyCredential(authentication.toString()))));
        } catch (GetCredentialException e) {
            executor.execute(() -> callback.onError(e));
        } catch (Exception e) {
            executor.execute(() -> callback.onError(new NoCredentialException(e.toString())));
        }
    }

    @Override
    public void onClearCredential(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                  Executor executor, CredentialManagerCallback<Void, ClearCredentialException> callback) {
        executor.execute(() -> callback.onResult(null));
    }

    private static boolean consumeCancel() {
        boolean cancel = cancelNext;
        cancelNext = false;
        return cancel;
    }

    private static JSONObject credential(String id, JSONObject response) throws Exception {
        return new JSONObject().put("id", id).put("rawId", id).put("type", "public-key")
            .put("authenticatorAttachment", "platform").put("response", response);
    }

    // An app's origin is its signing certificate's hash; Robolectric's package has none, so its name stands in.
    private byte[] clientData(String type, String challenge) throws Exception {
        String packageName = context.getPackageName();
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(packageName.getBytes(StandardCharsets.UTF_8));
        return new JSONObject().put("type", type).put("challenge", challenge)
            .put("origin", "android:apk-key-hash:" + b64(hash)).put("androidPackageName", packageName)
            .toString().getBytes(StandardCharsets.UTF_8);
    }

    private static ByteArrayOutputStream authenticatorData(String rpId, int flags, int signCount) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(MessageDigest.getInstance("SHA-256").digest(rpId.getBytes(StandardCharsets.UTF_8)));
        out.write(flags); // 0x01 user present, 0x04 user verified, 0x40 attested credential data
        for (int shift = 24; shift >= 0; shift -= 8) {
            out.write(signCount >> shift);
        }
        return out;
    }

    // COSE_Key {1: 2 (EC2), 3: -7 (ES256), -1: 1 (P-256), -2: x, -3: y}
    private static byte[] coseKey(ECPublicKey key) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0xa5, 0x01, 0x02, 0x03, 0x26, 0x20, 0x01});
        out.write(0x21);
        cborHead(out, 2, 32);
        out.write(unsigned32(key.getW().getAffineX()));
        out.write(0x22);
        cborHead(out, 2, 32);
        out.write(unsigned32(key.getW().getAffineY()));
        return out.toByteArray();
    }

    private static byte[] unsigned32(BigInteger value) {
        byte[] bytes = value.toByteArray();
        byte[] out = new byte[32];
        int length = Math.min(bytes.length, 32);
        System.arraycopy(bytes, bytes.length - length, out, 32 - length, length);
        return out;
    }

    private static void cborText(ByteArrayOutputStream out, String text) throws Exception {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        cborHead(out, 3, bytes.length);
        out.write(bytes);
    }

    private static void cborHead(ByteArrayOutputStream out, int majorType, int length) {
        if (length < 24) {
            out.write(majorType << 5 | length);
        } else if (length < 256) {
            out.write(majorType << 5 | 24);
            out.write(length);
        } else {
            out.write(majorType << 5 | 25);
            out.write(length >> 8);
            out.write(length);
        }
    }

    private static String b64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
