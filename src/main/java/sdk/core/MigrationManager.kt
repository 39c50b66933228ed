/*
 * Decides whether legacy v1 state on the device must be migrated and, if it must, sends a signed
 * migration request. runMigration reads a stored status and then checks for the legacy private
 * key. Next it decrypts the old device id from the legacy preferences with the v1 key and checks
 * whether the device is already paired. Last, it resolves the region, builds a JWT and dispatches
 * the request, whose result goes to MigrationRequestCallback. The exits for a missing key, a
 * missing device id or an already paired device persist NOT_NEEDED, so later runs stop at the
 * first check. handleMigrationFailure chooses between a retryable TEMPORARILY_FAILED and a final
 * FAILED.
 */
package sdk.core

import android.content.Context
import android.util.Base64
import com.teltatec.pingidsdkv2.PingOne.PingOneMigrationStatusCallback
import com.teltatec.pingidsdkv2.PingOneSDKError
import com.teltatec.pingidsdkv2.error.PingOneSDKErrorType
import com.teltatec.pingidsdkv2.migration.MigrationStatus
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException
import java.security.interfaces.RSAKey
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class MigrationManager {

    fun runMigration(context: Context, callback: PingOneMigrationStatusCallback) {
        // Migration Process: checking migration status --> Context(local storage)
        var migrationStatus: MigrationStatus = when (val savedStatus = SdkPreferences.decryptValue(context, "migration_status")) {
            // A missing saved status counts as IN_PROGRESS, so a fresh install runs the checks.
            // Only text equal to NOT_NEEDED, in any case such as "not_needed", ends the run early;
            // "IN_PROGRESS" or any other text runs the checks again.
            null -> MigrationStatus.IN_PROGRESS
            else -> if (savedStatus.equals(MigrationStatus.NOT_NEEDED.name, ignoreCase = true)) {
                MigrationStatus.NOT_NEEDED
            } else {
                MigrationStatus.IN_PROGRESS
            }
        }

        logger.info("flow=[CONVERGENCE] message=\"current migration status {}\"", migrationStatus.toString())

        // This exit writes nothing to storage and passes neither data nor an error to the
        // callback.
        if (migrationStatus.compareTo(MigrationStatus.NOT_NEEDED) == 0) {
            logger.info("flow=[CONVERGENCE] message=\"migration process not needed\"")
            callback.onComplete(MigrationStatus.NOT_NEEDED, null, null)
            return
        }

        // Migration Process: assessing candidacy for migration -->SDKStorage: public, private keys
        // Check Keystore for old keypair
        if (KeyStoreManager.getLegacyPrivateKey() == null) {
            logger.info("flow=[CONVERGENCE] message=\"skip migration process, keypair is not found\"")
            migrationStatus = MigrationStatus.NOT_NEEDED
            SdkPreferences.storeEncryptedValue(context, "migration_status", migrationStatus.name)
            callback.onComplete(migrationStatus, null, null)
            return
        }

        // Migration Process: assessing candidacy for migration -->Context: read encrypted deviceID
        // Check for existing SDK & deviceId (migration validation)
        val preferences = context.getSharedPreferences("pingidsdk.prefs", Context.MODE_PRIVATE)
        val prevDeviceId = preferences.getString("device_id", "")

        var oldDeviceId: String? = null
        if (prevDeviceId != null) {
            /*
             * DeviceIdIV:
             * Used as the initialization vector for decrypting the deviceId.
             */
            val ivArray = Base64.decode(
                preferences.getString("device_id_iv", ""),
                Base64.NO_WRAP,
            )

            // Load the v1 encryption key from the Android keystore
            var v1Key: Key? = null
            // If loading fails with one of the four listed exceptions, keyStore becomes null,
            // which leaves v1Key and then the cipher null. Any other exception propagates out of
            // runMigration.
            val keyStore: KeyStore? = try {
                KeyStore.getInstance("AndroidKeyStore").also { it.load(null) }
            } catch (e: Exception) {
                when (e) {
                    is KeyStoreException, is CertificateException, is IOException, is NoSuchAlgorithmException -> {
                        KeyStoreManager.logger.error("flow=[CONVERGENCE] message=\"error loading keystore: ${e.message}\"")
                        null
                    }
                    else -> throw e
                }
            }
            if (keyStore != null) {
                try {
                    // A missing alias is only logged; v1Key stays null and the run later ends at
                    // the device-id check.
                    if (!keyStore.containsAlias("PingIDKey4New")) {
                        KeyStoreManager.logger.error("flow=[CONVERGENCE] message=\"the v1 encryption alias doesn't exist in default keystore\"")
                    } else {
                        // An entry of any other kind, such as a trusted certificate, leaves v1Key
                        // null.
                        when (val entry = keyStore.getEntry("PingIDKey4New", null)) {
                            is KeyStore.SecretKeyEntry -> v1Key = entry.secretKey
                            is KeyStore.PrivateKeyEntry -> v1Key = entry.privateKey
                        }
                    }
                } catch (e: KeyStoreException) {
                    KeyStoreManager.logger.error("flow=[CONVERGENCE] message=\"error loading keystore while fetching v1 encryption key: ${e.message}\"")
                } catch (e: UnrecoverableEntryException) {
                    KeyStoreManager.logger.error("flow=[CONVERGENCE] message=\"error loading keystore entry while fetching v1 encryption key: ${e.message}\"")
                } catch (e: NoSuchAlgorithmException) {
                    KeyStoreManager.logger.error("flow=[CONVERGENCE] message=\"error loading keystore entry while fetching v1 encryption key: ${e.message}\"")
                }
            }

            try {
                // The cipher depends on the key type. An RSA private key leads to AES-CBC with a
                // derived key, and a keystore secret key leads to AES-GCM with a 128-bit tag and
                // the stored IV as nonce.
                val cipher = when (v1Key) {
                    is PrivateKey -> {
                        // Legacy v1 key: the AES key is the SHA-256 digest of the RSA modulus without its leading sign byte
                        val c = Cipher.getInstance("AES/CBC/PKCS7Padding")
                        // An RSA modulus of n bits always has its top bit set, so toByteArray adds
                        // a zero sign byte. For example, a 2048-bit modulus yields 257 bytes,
                        // which are trimmed to 256 before hashing.
                        var keyBits = (v1Key as RSAKey).modulus.toByteArray()
                        if (keyBits[0] == 0.toByte()) {
                            keyBits = keyBits.copyOfRange(1, keyBits.size)
                        }
                        val digest = DeviceInfo.sha256(keyBits)

                        // A SHA-256 digest is 32 bytes, so the whole digest becomes an AES-256
                        // key.
                        val secretKey = SecretKeySpec(digest, 0, 32, "AES")
                        c.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(ivArray))
                        // The digest is wiped after the cipher is initialized, so the derived key
                        // bytes do not stay in this array.
                        digest.fill(0x00.toByte())

                        c
                    }
                    is SecretKey -> {
                        val c = Cipher.getInstance("AES/GCM/NoPadding")
                        // generate GCMParameterSpec from IV
                        val spec = GCMParameterSpec(128, ivArray)
                        c.init(Cipher.DECRYPT_MODE, v1Key, spec)

                        c
                    }
                    else -> // v1 Key is neither a `SecretKey` or `PrivateKey`; return `null`
                        null
                } // when (v1Key)

                // The stored device id is Base64 ciphertext. With a null cipher, decryptedBytes
                // and therefore oldDeviceId stay null.
                val decodedValue = Base64.decode(prevDeviceId, Base64.NO_WRAP)
                // do the decryption operation:
                val decryptedBytes = cipher?.doFinal(decodedValue)

                // Kotlin's String(ByteArray) decodes as UTF-8. Without a v1 key it stays null.
                oldDeviceId = decryptedBytes?.let { String(it) }
            } catch (e: Exception) {
                // The listed crypto errors are logged and leave oldDeviceId null, which leads to
                // the NOT_NEEDED exit below. Any other exception is rethrown.
                when (e) {
                    is NoSuchPaddingException, is BadPaddingException, is IllegalBlockSizeException,
                    is InvalidKeyException, is InvalidAlgorithmParameterException, is NoSuchAlgorithmException ->
                        logger.error("flow=[CONVERGENCE] message=\"unable to decrypt shared preferences of v1 $e\"")
                    else -> throw e
                }
            }
        }

        // This branch covers every way the old id can be lost: a missing keystore, a missing
        // alias, an unsupported key type or a failed decryption.
        if (oldDeviceId == null) {
            logger.info("flow=[CONVERGENCE] message=\"skip migration process, deviceId is not found\"")
            migrationStatus = MigrationStatus.NOT_NEEDED
            SdkPreferences.storeEncryptedValue(context, "migration_status", migrationStatus.name)
            callback.onComplete(migrationStatus, null, null)
            return
        }

        // If device is paired, then migration process should not continue
        val dataManager = DataManager.getOrCreate(context)
        // A paired device has no use for the legacy data. Its legacy keys are cleared, and the
        // MIGRATION_NOT_NEEDED error is delivered together with the status.
        if (dataManager.isPaired()) {
            logger.info("flow=[CONVERGENCE] message=\"skip migration process, device already paired\"")
            migrationStatus = MigrationStatus.NOT_NEEDED

            SdkPreferences.storeEncryptedValue(context, "migration_status", migrationStatus.name)
            LegacyKeyCleaner.clearLegacyKeys(context)

            callback.onComplete(
                migrationStatus,
                null,
                PingOneSDKError(PingOneSDKErrorType.MIGRATION_NOT_NEEDED.errorCode, PingOneSDKErrorType.MIGRATION_NOT_NEEDED.errorMessage),
            )
            return
        }

        // Migration Process: collect dataCenter from Context
        val prefs = context.getSharedPreferences("pingidsdk.prefs", Context.MODE_PRIVATE)
        val dataCenter = prefs.getString("data_center", "")

        logger.info("flow=[CONVERGENCE] message=\"migration on dataCenter {}\"", dataCenter)

        val migrationRequest = MigrationRequest(context)
        // The stored data center maps "1" to EUROPE and "2" to AUSTRALIA. A null or empty value,
        // or any other value such as "0", maps to NORTH_AMERICA.
        val resolvedDataCenter = if (dataCenter == null || dataCenter.isEmpty()) {
            Region.NORTH_AMERICA
        } else {
            if (dataCenter == "1") {
                Region.EUROPE
            } else if (dataCenter == "2") {
                Region.AUSTRALIA
            } else {
                Region.NORTH_AMERICA
            }
        }

        // Migration Process: pass dataCenter & deviceId to MigrationRequest
        migrationRequest.provider = resolvedDataCenter
        migrationRequest.setDeviceId(oldDeviceId)

        // Migration Process: generate the signed migration JWT
        try {
            // If signing fails, FAILED is reported without persisting a status, so a later run
            // goes through the checks again.
            migrationRequest.setSignedMigrationJwt(createMigrationJwt(context, oldDeviceId))
        } catch (e: org.jose4j.lang.JoseException) {
            logger.error("flow=[CONVERGENCE] message=\"unable to create signed migration JWT \"", e)
            // handle failure & notify developer
            callback.onComplete(MigrationStatus.FAILED, null, ErrorFactory.createSdkErrorWithGeo(e, resolvedDataCenter.name))
            return
        }

        // Sending & processing convergence migration request
        val requestDispatcher = RequestDispatcher.getOrCreate(context)
        // The response is handled later by MigrationRequestCallback, which receives this manager,
        // the context, the caller's callback and the resolved region.
        requestDispatcher.dispatch(
            migrationRequest,
            MigrationRequestCallback(this, context, callback, resolvedDataCenter),
        )
    }

    companion object {

        /**
         * This is the logger for migration flow messages; the keystore steps in runMigration log
         * through KeyStoreManager's logger instead.
         */
        @JvmField
        val logger: Logger = LoggerFactory.getLogger(MigrationManager::class.java)

        /**
         * Creates and signs a JWT from a payload of migration data
         */
        @Throws(org.jose4j.lang.JoseException::class)
        fun createMigrationJwt(context: Context, deviceId: String?): String {
            // The payload holds the old device id and the encoded EC public key, tagged with the
            // algorithm "EC", and toJson serializes it.
            val migrationRequest = ClientAssertion(context).apply {
                setDeviceId(deviceId)
                setPublicKey(KeyStoreManager.getEcPublicKeyEncoded(context))
                setPublicKeyAlg("EC")
            }

            val requestAsJsonString = migrationRequest.toJson()

            JwtHelper.logger.info("flow=[CONVERGENCE] message=\"creating and signing JWT from SDKMigration request\"")
            val jwt = org.jose4j.jws.JsonWebSignature()
            jwt.setHeader("typ", "JWT")
            // RS256 needs an RSA key, which is the legacy private key set below.
            jwt.setAlgorithmHeaderValue("RS256")
            jwt.setPayload(requestAsJsonString)

            JwtHelper.addSecurityProvider(jwt)

            jwt.setKey(KeyStoreManager.getLegacyPrivateKey())
            // The compact form is the Base64url header, payload and signature joined by dots.
            return jwt.compactSerialization
        }

        /**
         * Handles different types of migration failure.
         *
         * @param context the android application Context
         * @param error the error Object to be translated and received as callback on PingOneMigrationStatusCallback.onComplete()
         * @param callback the PingOneMigrationStatusCallback that receives the migration status or error
         */
        fun handleMigrationFailure(
            context: Context,
            error: PingOneSDKError?,
            callback: PingOneMigrationStatusCallback,
        ) {
            // Check if private key exists in default key store. If yes, that means the old keys were not removed. So retrying again should be an option
            if (KeyStoreManager.getLegacyPrivateKey() !== null) {
                // The legacy key still exists here, so a connectivity failure is reported as
                // temporary and a retry can still sign a new JWT.
                if (error?.code == PingOneSDKErrorType.NO_CONNECTIVITY.errorCode) {
                    callback.onComplete(MigrationStatus.TEMPORARILY_FAILED, null, error)
                    return
                }
                if (error != null && error.userInfo.containsKey("httpStatus")) {
                    // The HTTP status is kept as a String in userInfo. For example, "408" or "503"
                    // counts as temporary, while "400" or "404" falls through to the final path.
                    val statusCode = (error.userInfo["httpStatus"] as String?)!!.toInt()
                    if (statusCode == 408 || statusCode >= 500) {
                        callback.onComplete(MigrationStatus.TEMPORARILY_FAILED, null, error)
                        return
                    }
                }
            }

            // All remaining cases are final, including a null error or an already removed legacy
            // key: NOT_NEEDED is persisted, the legacy keys are cleared and FAILED is reported.
            SdkPreferences.storeEncryptedValue(context, "migration_status", MigrationStatus.NOT_NEEDED.name)
            LegacyKeyCleaner.clearLegacyKeys(context)
            callback.onComplete(MigrationStatus.FAILED, null, error)
        }
    }
}
