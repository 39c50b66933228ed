/*
 * Builds a one-time nonce record. Random bytes are Base64 encoded and joined with device
 * identifiers and a random UUID, and the SHA-256 hex digest of that joined string becomes the
 * record's reference. The record keeps only the reference, the encoded random part and the UUID.
 * The identifiers appear only inside the hashed string.
 */
package sdk.core

import android.content.Context
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.UUID

class NonceFactory {

    companion object {
        @JvmStatic
        fun createNonceRecord(context: Context): NonceRecord {
            // 128 random bytes encode to 172 URL-safe Base64 characters, including one padding
            // character, on a single line.
            val buf = ByteArray(128).also {
                SecureRandom().nextBytes(it)
            }

            val encodedAssertion =
                android.util.Base64.encodeToString(buf, android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP)

            // May be null; like globalId, it then enters the nonce as the text "null".
            val mobileDeviceId = DeviceInfo.getDeviceId(context)
            val dataManager = DataManager.getOrCreate(context)
            // The global id is preferred, with the stored mobile device id as fallback; if both
            // are null, the nonce contains the text "null".
            val globalId = dataManager.getGlobalId() ?: dataManager.getMobileDeviceId()
            // Returned in the record as well, so the caller holds the exact id that went into the
            // hash.
            val jti = UUID.randomUUID().toString()
            // Comma-joined in this fixed order; changing the order or the separator changes every
            // reference derived from it.
            val nonce = "$encodedAssertion,$mobileDeviceId,$globalId,$jti"
            val reference = try {
                val md = MessageDigest.getInstance("SHA-256")
                // SHA-256 gives 32 bytes, rendered as 64 lowercase hex characters, two per byte.
                md.digest(nonce.toByteArray(StandardCharsets.UTF_8)).joinToString("") {
                    String.format("%02x", it)
                }
            } catch (e: NoSuchAlgorithmException) {
                // The failure is only printed, and a record is still returned with a blank
                // reference.
                e.printStackTrace()
                ""
            }

            return NonceRecord(reference, encodedAssertion, jti)
        }
    }
}
