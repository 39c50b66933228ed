/*
 * Gathers the app's log files from the files directory, zips them in memory and uploads the
 * archive to the last paired geo. sendLogs first checks pairing, then hashes the zip with SHA-256
 * and builds a signed payload carrying that hash, a random nine-digit state and stored device
 * identifiers. It hands the zip, the signed token and a SendLogsCallback holding the state to the
 * request dispatcher. Any failure before dispatch is reported through the callback with a null
 * result and ends the flow early.
 */
package sdk.core

import android.content.Context
import com.teltatec.pingidsdkv2.PingOne
import com.teltatec.pingidsdkv2.error.PingOneSDKErrorType
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.jose4j.lang.JoseException
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FilenameFilter
import java.io.IOException
import java.io.InputStream
import java.nio.file.Files
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class LogSender(val appContext: Context) {

    val logger: Logger = LoggerFactory.getLogger(LogSender::class.java)

    fun sendLogs(callback: PingOne.PingOneSendLogsCallback) {
        val dataManager = DataManager.getOrCreate(appContext)
        val lastGeo = dataManager.getLastGeo()

        // Both pairing and a stored last geo are required because that geo is the upload target,
        // and missing either is reported as DEVICE_IS_NOT_PAIRED.
        if (!dataManager.isPaired() || lastGeo == null) {
            logger.error("flow=[SEND_LOGS] message=\"device is not paired, can't send logs\"")
            callback.onComplete(null,
                ErrorFactory.createErrorFromType(PingOneSDKErrorType.DEVICE_IS_NOT_PAIRED))
            return
        }
        logger.info("flow=[SEND_LOGS] message=\"send logs to the last paired geo $lastGeo\"")

        val outputStream = zipLogs(appContext)

        // The nonce is the hex SHA-256 of the same zip bytes that are uploaded below, which ties
        // the signed payload to that archive.
        val hash = try {
            sha256Hex(outputStream!!.toByteArray())
        } catch (e: NoSuchAlgorithmException) {
            logger.error("flow=[SEND_LOGS] message=\"error running hash function\"", e)
            callback.onComplete(null, ErrorFactory.createSdkErrorWithGeo(e, lastGeo))
            return
        }

        // nextInt(1000000000) gives 0 to 999,999,999, and %09d pads it with zeros to nine digits,
        // so 42 becomes 000000042; Locale.ENGLISH keeps the digits ASCII.
        val state = String.format(Locale.ENGLISH, "%09d", SecureRandom().nextInt(1000000000))

        // Each setter takes the DataManager or DeviceInfo value passed to it; the state set here
        // is also handed to SendLogsCallback.
        val logAuthorizeRequest = LogUploadPayload()
        logAuthorizeRequest.setNonce(hash)
        logAuthorizeRequest.setState(state)
        logAuthorizeRequest.setCodeChallenge(dataManager.getUserJwt())
        logAuthorizeRequest.setScope(DeviceInfo.getDeviceId(appContext))
        logAuthorizeRequest.setAudience(dataManager.getSigningKey())
        logAuthorizeRequest.setTokenType(dataManager.getMobileDeviceId())
        logAuthorizeRequest.setRedirectUri(dataManager.getInstalledAppId())

        val jwt: String

        try {
            // The payload is serialised to JSON and then signed, and a JoseException reports an
            // error carrying the last geo.
            jwt = JwtHelper.signPayload(appContext, logAuthorizeRequest.toJson())
        } catch (e: JoseException) {
            logger.error("flow=[SEND_LOGS] message=\"Error creating JWT from file header\"")
            callback.onComplete(null, ErrorFactory.createSdkErrorWithGeo(e, lastGeo))
            return
        }

        // SendLogsCallback receives the caller's callback, the state, this sender and the geo.
        RequestDispatcher.getOrCreate(appContext)
            .uploadLogs(
                lastGeo,
                jwt,
                outputStream,
                SendLogsCallback(callback, state, this, lastGeo)
            )
    }

    /**
     * Returns null only when the directory listing is null. An IOException is logged, and the
     * stream is still returned.
     */
    fun zipLogs(context: Context): ByteArrayOutputStream? {
        val bufferSize = 4 * 1024
        val byteArrayOutputStream = ByteArrayOutputStream()
        // The zip writes through a buffer, so the byte array holds every byte only after
        // zipOutputStream.close() flushes it at the end of the try block.
        val zipOutputStream = ZipOutputStream(byteArrayOutputStream.buffered())

        var inputStream: InputStream? = null
        try {
            val files = listLogFiles(context) ?: return null

            for (file in files) {
                val data = ByteArray(bufferSize)
                logger.info("flow=[SEND_LOGS] [found file ${file.path}], [file_size=${file.length()}]")
                // Each entry is the file name with ".zip" appended, so pingone.log becomes
                // pingone.log.zip.
                zipOutputStream.putNextEntry(ZipEntry(file.name + ".zip"))
                inputStream = Files.newInputStream(file.toPath())
                var byteCount: Int
                // Copies in chunks of up to 4096 bytes, and byteCount limits each write to the
                // bytes actually read; read returns -1 at end of file.
                while (inputStream.read(data).also { byteCount = it } != -1) {
                    zipOutputStream.write(data, 0, byteCount)
                }
                zipOutputStream.closeEntry()
                inputStream.close()
            }

            zipOutputStream.close()
        } catch (e: IOException) {
            logger.error("flow=[SEND_LOGS] message=\"error in zip process\"", e)
        } finally {
            // Closes the current file's stream if an exception left it open; closing an already
            // closed stream has no effect.
            inputStream?.close()
        }

        return byteArrayOutputStream
    }

    companion object {

        /**
         * Returns null when filesDir cannot be listed and an empty array when no file matches.
         */
        fun listLogFiles(context: Context): Array<File>? {
            val filter = FilenameFilter { _, name -> isPingOneLogFile(name) }

            return context.filesDir.listFiles(filter)
        }

        /**
         * The match ignores case, so PingOne_1.LOG is accepted while pingone.log.1 is not.
         */
        private fun isPingOneLogFile(name: String): Boolean {
            return name.lowercase(Locale.getDefault()).startsWith("pingone")
                    && name.lowercase(Locale.getDefault()).endsWith(".log")
        }

        @Throws(NoSuchAlgorithmException::class)
        private fun sha256Hex(bytes: ByteArray): String {
            val digest = MessageDigest.getInstance("SHA256")
            val byteData = digest.digest(bytes)

            val hexString = StringBuilder()
            for (b in byteData) {
                // Masking with 0xff maps each signed byte to 0–255, and single-digit results get a
                // leading zero, so -1 gives ff and 5 gives 05; a 32-byte digest yields 64
                // characters.
                val hex = Integer.toHexString(b.toInt() and 0xff)
                when {
                    hex.length == 1 -> hexString.append('0').append(hex)
                    else -> hexString.append(hex)
                }
            }
            return hexString.toString()
        }
    }

}
