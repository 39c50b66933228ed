/*
 * Both public methods parse the text, take the inner "publicKey" object when there is one, and
 * rewrite the binary fields in place with toBase64Url before serializing the result. Creation
 * options also get a user object with name and displayName filled. Malformed JSON, or a credential
 * entry that is not an object, reaches the caller as JSONException.
 */
package json;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the relying party's WebAuthn options into the JSON that Credential Manager's public-key requests take:
 * the bare options object (not wrapped in "publicKey"), with binary values as unpadded base64url strings.
 */
public final class JsonCodec {

    private JsonCodec() {
    }

    /** Creation options for CreatePublicKeyCredentialRequest, with clientId as the user's name. */
    public static String fixCreationOptions(String options, String clientId) throws JSONException {
        JSONObject creation = unwrap(options);
        JSONObject user = creation.optJSONObject("user");
        // A missing user, or one that is not an object, is replaced by an empty object, so the
        // name and id handling below has somewhere to write.
        if (user == null) {
            user = new JSONObject();
            creation.put("user", user);
        }
        // A null clientId leaves any name the server sent as it was.
        if (clientId != null) {
            user.put("name", clientId);
        }
        // displayName copies name only when the server left displayName out; when neither is
        // present, neither is added.
        if (!user.has("displayName") && user.has("name")) {
            user.put("displayName", user.getString("name"));
        }
        toBase64Url(creation, "challenge");
        toBase64Url(user, "id");
        credentialIds(creation.optJSONArray("excludeCredentials"));
        return creation.toString();
    }

    /** Request options for GetPublicKeyCredentialOption. */
    public static String fixRequestOptions(String options) throws JSONException {
        JSONObject request = unwrap(options);
        toBase64Url(request, "challenge");
        credentialIds(request.optJSONArray("allowCredentials"));
        return request.toString();
    }

    private static JSONObject unwrap(String options) throws JSONException {
        JSONObject json = new JSONObject(options);
        JSONObject publicKey = json.optJSONObject("publicKey");
        // Options sent without the wrapper are used as they are.
        return publicKey != null ? publicKey : json;
    }

    private static void credentialIds(JSONArray credentials) throws JSONException {
        // A missing array is skipped, and every entry must be an object or getJSONObject throws.
        for (int i = 0; credentials != null && i < credentials.length(); i++) {
            toBase64Url(credentials.getJSONObject(i), "id");
        }
    }

    // Servers send binary values as byte arrays or as standard base64; WebAuthn JSON wants base64url.
    private static void toBase64Url(JSONObject json, String key) throws JSONException {
        Object value = json.opt(key);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            byte[] bytes = new byte[array.length()];
            for (int i = 0; i < bytes.length; i++) {
                // Each number is narrowed to its low 8 bits, so 255 and -1 both give the byte
                // 0xFF.
                bytes[i] = (byte) array.getInt(i);
            }
            // The flags give unpadded base64url on one line, e.g. bytes 0xFB 0xFF become "-_8".
            json.put(key, Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
        } else if (value instanceof String) {
            // Standard base64 becomes base64url by swapping two characters and dropping padding,
            // e.g. "a+b/c=" becomes "a-b_c". A missing key, or a value of another type, is left
            // untouched.
            json.put(key, ((String) value).replace('+', '-').replace('/', '_').replace("=", ""));
        }
    }
}
