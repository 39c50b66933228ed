/*
 * Sends HTTPS traffic for the SDK: it sends requests signed as JWTs and verifies the JWT replies,
 * and it uploads multipart log files. buildUrl resolves every target. It uses a local override
 * preference or the subclass's getServerConfig base URL, then appends a packageName query
 * parameter. Both sendLogs and sendRequest go through it. executeBlockingRequest calls sendRequest
 * directly. sendAsync hands the request, context and callback to an HttpRunnable on an executor
 * chosen by request type. getRegionCode turns the subclass's getRegion into the code that response
 * verification needs, so a null or unknown region makes response handling throw.
 */
package sdk.core

import android.content.Context
import android.net.Uri
import android.util.Pair
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.net.URL
import java.nio.charset.StandardCharsets
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.GZIPInputStream
import javax.net.ssl.HttpsURLConnection
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import sdk.common.IllegalRegionException
import org.jose4j.lang.JoseException
import org.jose4j.jwt.consumer.InvalidJwtException

abstract class HttpCommunicator {
    /**
     * Shared single-thread pool: secure requests submitted by sendAsync run here one at a time, in
     * submission order.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(1)
    val backgroundExecutor: ExecutorService = Executors.newFixedThreadPool(1)

    /**
     * Set to true by sendAsync when a PairingRequest is sent, and nothing in this class resets it.
     * After the first pairing request, every later DevicePostureRequest gets its own executor.
     */
    @JvmField
    var asyncMode: Boolean = false

    /**
     * Uploads bytes as one multipart/form-data part named log-file to the logs URL. It returns the
     * status code and message, or null after passing an IOException to callback.onException.
     * fileHeader is sent as a custom request header, and the caller's byte stream is closed once
     * written.
     */
    @Throws(IOException::class)
    fun sendLogs(context: Context, fileHeader: String?, bytes: ByteArrayOutputStream, callback: ResponseCallback): Pair<Int, String?>? {
        var connection: HttpsURLConnection? = null
        // A null request makes buildUrl target the base URL followed by /logs.
        val url: String = buildUrl(context, null)
        logger.info("flow=[SEND_LOGS] message=\"opening connection to {}\"", url)
        var out: DataOutputStream? = null
        var writer: PrintWriter? = null
        try {
            val urlConnection = URL(url)
            connection = urlConnection.openConnection() as HttpsURLConnection
            connection.setConnectTimeout(5000)
            connection.setReadTimeout(10000)
            connection.setDoInput(true)
            connection.setDoOutput(true)
            connection.setUseCaches(false)
            connection.setRequestMethod("POST")
            connection.setRequestProperty("Connection", "Keep-Alive")
            connection.setRequestProperty("content-type", "multipart/form-data; boundary=$BOUNDARY")
            connection.setRequestProperty("Ping-Mobile-Logs", fileHeader)
            out = DataOutputStream(connection.outputStream)
            writer = PrintWriter(OutputStreamWriter(out, StandardCharsets.UTF_8), true)
            // Start Request Body
            writer.append("\r\n").append("--" + BOUNDARY).append("\r\n")
            writer.append("Content-Disposition: form-data; name=\"log-file\"; filename=\"log-file\"")
                .append("\r\n")
            writer.append("Content-Type: application/octed-stream").append("\r\n")
            writer.append("Content-Transfer-Encoding: binary").append("\r\n")
            writer.append("\r\n")
            // The writer is flushed before the raw bytes go straight to out; otherwise buffered
            // header text would land after the file contents.
            writer.flush()
            bytes.writeTo(out)
            out.flush()
            // End Request Body
            writer.append("\r\n")
            writer.flush()
            writer.append("--" + BOUNDARY + "--").append("\r\n")
            writer.flush()
            out.flush()
            out.close()
            bytes.close()

            // Starts output fire and obtain stream to read response
            if (connection.getHeaderFields().containsKey("Correlation-Id")) {
                logger.info(
                    "flow=[SEND_LOGS] Received response with Correlation-Id={}",
                    connection.getHeaderField("Correlation-Id")
                )
            }
            logger.info("flow=[SEND_LOGS] Log file was sent")
            // Pair of status code and status message
            return Pair<Int, String?>(connection.getResponseCode(), connection.getResponseMessage())
        } catch (e: IOException) {
            logger.error("flow=[SEND_LOGS] Error", e)
            callback.onException(e)
            return null
        } finally {
            // Disconnect runs whether the upload returned a status or failed with an IOException.
            connection?.disconnect()
            out?.close()
        }
    }

    abstract fun getServerConfig(): sdk.core.PingRegion?

    abstract fun getSettings(): sdk.core.RegionKeys?

    abstract fun getRegion(): sdk.core.Region?

    fun getRegionCode(): String {
        // A null region calls getSettings and then throws NullPointerException, so any caller that
        // needs the code fails when no region is set.
        val region = getRegion()
        if (region == null) {
            getSettings()
            throw NullPointerException()
        }
        // Maps by enum position, not by name: ordinal 2 gives CA, and any position past 4 throws
        // IllegalRegionException.
        return when (region.ordinal) {
            0 -> "NA"
            1 -> "EU"
            2 -> "CA"
            3 -> "AU"
            4 -> "SG"
            else -> throw IllegalRegionException()
        }
    }

    fun buildUrl(context: Context, requestData: sdk.core.SessionRequestData?): String {
        var serverUrl: String? = null
        // The LOCAL_URL preference override is read only when this condition holds. Since the two
        // literals differ, only the package name test can make it true.
        if ("envProd" == "envTest" || context.getPackageName() == "com.teltatec.p14c.test") {
            serverUrl = context.getSharedPreferences("InternalPrefs", Context.MODE_PRIVATE).getString("LOCAL_URL", null)
        }

        // Without an override the base URL comes from getServerConfig. If that is null, this calls
        // getSettings and throws NullPointerException.
        if (serverUrl == null) {
            if (getServerConfig() == null) {
                getSettings()
                throw NullPointerException()
            }
            serverUrl = getServerConfig()!!.baseUrl
        }

        val endpoint = if (serverUrl.endsWith("/")) serverUrl.substring(0, serverUrl.length - 1) else serverUrl
        val urlString: String
        if (requestData == null) {
            urlString = "$endpoint/logs"
        } else if (requestData is sdk.core.UserActionRequest) {
            urlString = requestData.getPath()
            logger.info("flow=[HTTPS_COMMUNICATION] message=\"opening connection to {}\" region={}", urlString, this.getRegionCode())
        } else {
            urlString = endpoint + requestData.getPath()
            logger.info("flow=[HTTPS_COMMUNICATION] message=\"Opening connection to {}\"", urlString)
        }

        val packageName = context.packageName

        val builder = Uri.parse(urlString).buildUpon()

        builder.appendQueryParameter("packageName", packageName)

        return builder.build().toString()
    }

    /**
     * A 200 or 201 goes to onSuccess, and any other code, 417 included, goes to onFailure. The five
     * caught exception types go to onException, and any other exception propagates.
     */
    fun executeBlockingRequest(context: Context, request: sdk.core.TrustRequest, callback: sdk.core.TrustRequestCallback) {
        logger.info("flow=[HTTPS_COMMUNICATION] message=\"trigger blocking request {}\"", request.getRequestType())

        try {
            // sendRequest returns non-2xx statuses instead of throwing, so a failure with a
            // verified error body reaches onFailure here.
            val responsePair = sendRequest(context, request)
            when (responsePair.first) {
                200, 201 -> callback.onSuccess(responsePair.second)
                else -> callback.onFailure(responsePair.first, responsePair.second)
            }
        } catch (e: InvalidKeySpecException) {
            logger.error("flow=[HTTPS_COMMUNICATION] message=\"exception while running sync request {}\"", request.getRequestType(), e)
            callback.onException(e)
        } catch (e: NoSuchAlgorithmException) {
            logger.error("flow=[HTTPS_COMMUNICATION] message=\"exception while running sync request {}\"", request.getRequestType(), e)
            callback.onException(e)
        } catch (e: IOException) {
            logger.error("flow=[HTTPS_COMMUNICATION] message=\"exception while running sync request {}\"", request.getRequestType(), e)
            callback.onException(e)
        } catch (e: JoseException) {
            logger.error("flow=[HTTPS_COMMUNICATION] message=\"exception while running sync request {}\"", request.getRequestType(), e)
            callback.onException(e)
        } catch (e: InvalidJwtException) {
            logger.error("flow=[HTTPS_COMMUNICATION] message=\"exception while running sync request {}\"", request.getRequestType(), e)
            callback.onException(e)
        }
    }

    /**
     * A DevicePostureRequest sent after pairing, and any non-secure request, each get a fresh
     * single-thread executor. That executor is shut down right after submit, so it ends once its
     * one task finishes. Other secure requests queue on the shared executor.
     */
    fun sendAsync(context: Context, request: sdk.core.SessionRequestData, callback: sdk.core.ResponseCallback) {
        if (request is sdk.core.PairingRequest) {
            asyncMode = true
        }
        
        val runnable = sdk.core.HttpRunnable(this).apply {
            this.context = context
            this.request = request
            this.callback = callback
        }
        logger.info("flow=[HTTPS_COMMUNICATION] message=\"trigger asynchronous blocking request {}\"", request.getRequestType())
        if (request is sdk.core.DevicePostureRequest && this.asyncMode) {
            val singleThreadExecutor = Executors.newSingleThreadExecutor()
            singleThreadExecutor.execute(runnable)
            singleThreadExecutor.shutdown()
        } else if (request.isSecure()) {
            executor.execute(runnable)
        } else {
            val singleThreadExecutor = Executors.newSingleThreadExecutor()
            singleThreadExecutor.execute(runnable)
            singleThreadExecutor.shutdown()
        }
    }

    @Throws(IOException::class)
    fun sendRequest(context: Context, request: sdk.core.SessionRequestData): Pair<Int, String> {
        // Order matters: headers and chunked streaming must be set before connect, and the body
        // must be written before responseCode is read.
        val url = buildUrl(context, request)
        var connection: HttpsURLConnection? = null
        var inputStream: InputStream? = null
        var outputStream: DataOutputStream? = null
        try {
            val urlConnection = URL(url)
            connection = urlConnection.openConnection() as HttpsURLConnection

            connection.connectTimeout = 5000
            connection.readTimeout = 15000
            connection.setRequestProperty("Accept", "application/jwt")
            connection.setRequestProperty("Content-type", "application/jwt; charset=utf-8")
            connection.setRequestProperty("Accept-Encoding", "gzip") // to receive compressed data
            connection.doOutput = true
            // Chunked mode lets the JWT be streamed in 4096-byte chunks without declaring its
            // length first.
            connection.setChunkedStreamingMode(4096)
            connection.setRequestProperty("Connection", "close")
            connection.connect()

            outputStream = DataOutputStream(connection.outputStream)
            logger.info("URL={}, Request Params={}", connection.url.toString(), request.toJson())

            // The body sent is the request signed as a JWT by JwtHelper; toJson above only feeds
            // the log line.
            val requestData = sdk.core.JwtHelper.signRequest(context, request)
            logger.debug("Raw request {} JWT created", request.getRequestType())
            outputStream.writeBytes(requestData)
            outputStream.flush()
            outputStream.close()

            // Reading responseCode completes the exchange; the header and status reads that follow
            // use that same response.
            val responseCode = connection.responseCode
            if (connection.headerFields.containsKey("Correlation-Id")) {
                logger.info("flow=[HTTPS_COMMUNICATION] message=\"Received response with Correlation-Id={}\" request={}", connection.getHeaderField("Correlation-Id"), request.getRequestType())
            }
            if (responseCode != 200 && responseCode != 201) {
                logger.error("flow=[HTTPS_COMMUNICATION], message=\"Bad status code={}, correlation-id={}\" request={}", connection.responseCode, connection.getHeaderField("Correlation-Id"), request.getRequestType())
                // For non-2xx codes the body comes from the error stream, and it is still verified
                // as a JWT. A status without a body is returned with an empty one.
                inputStream = connection.errorStream ?: return Pair(responseCode, "")

                // Gzip is decoded only when Content-Encoding says so, because Accept-Encoding gzip
                // was requested but the server may still send plain text.
                if (connection.contentEncoding != null && connection.contentEncoding == "gzip") {
                    inputStream = GZIPInputStream(inputStream)
                }

                val bufferedReader = BufferedReader(InputStreamReader(inputStream))
                val response = StringBuilder()

                // readLine drops line breaks, so a multi-line body is joined with no separator; a
                // compact JWT has no line breaks to lose.
                var line: String?
                while ((bufferedReader.readLine().also { line = it }) != null) {
                    response.append(line)
                }

                logger.debug("flow=[HTTPS_COMMUNICATION], message=\"error raw response={}\"", response)
                // Verification takes the region code, so an unset region throws here even for an
                // error reply.
                val jwtResponse = sdk.core.JwtHelper.verifyJwt(context, response.toString(), getRegionCode())
                bufferedReader.close()
                inputStream.close()
                return Pair(responseCode, jwtResponse)
            } else {
                logger.info("flow=[HTTPS_COMMUNICATION] message=\"Successful status code={}, correlation-id={}\", request={}", connection.responseCode, connection.getHeaderField("Correlation-Id"), request.getRequestType())
                inputStream = connection.inputStream

                if (connection.contentEncoding != null && connection.contentEncoding == "gzip") {
                    inputStream = GZIPInputStream(inputStream)
                }

                val bufferedReader = BufferedReader(InputStreamReader(inputStream))
                val response = StringBuilder()

                var line: String?

                while ((bufferedReader.readLine().also { line = it }) != null) {
                    response.append(line)
                }

                logger.debug("flow=[HTTPS_COMMUNICATION], message=\"successful raw response={}\"", response)
                // The success body goes through the same verification, and the verified string,
                // not the raw JWT, is returned.
                val jwtResponse = sdk.core.JwtHelper.verifyJwt(context, response.toString(), this.getRegionCode())
                logger.info("flow=[HTTPS_COMMUNICATION], message=\"successful dictionary response={} for request={} at region={}\"", jwtResponse, request.getRequestType(), getRegionCode())
                bufferedReader.close()
                inputStream.close()
                return Pair(responseCode, jwtResponse)
            }
        } finally {
            // Cleanup runs on every exit, including the early return for a missing error stream
            // and any exception from signing, reading or verification.
            connection?.disconnect()
            outputStream?.close()
            inputStream?.close()
        }
    }

    companion object {
        /**
         * The multipart boundary, used both in the content-type header and in the body delimiters
         * of sendLogs.
         */
        private const val BOUNDARY = "*****"
        @JvmField
        val logger: Logger = LoggerFactory.getLogger(HttpCommunicator::class.java)
    }
}
