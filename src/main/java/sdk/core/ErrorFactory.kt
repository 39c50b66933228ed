package sdk.core

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.teltatec.pingidsdkv2.PingOneSDKError
import com.teltatec.pingidsdkv2.error.PingOneSDKErrorType
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.text.ParseException
import org.jose4j.lang.JoseException

/**
 * Factory object for creating and formatting SDK and server errors in a standardized manner.
 */
object ErrorFactory {
    /**
     * Creates a server-side PingOneSDKError from raw response data.
     * Parses the response string and augments the error with metadata.
     */
    @JvmStatic
    fun createServerError(
        httpStatus: Int,
        internalErrorCode: ErrorCode,
        serverErrorResponseAsString: String,
        geoName: String
    ): PingOneSDKError {

        val gson = Gson()

        // Only a body that parses as a JSON object is decoded into ServerErrorBody, so any other body
        // falls back to the generic server error instead of throwing.
        val isJsonObject =
            try {
                JsonParser.parseString(serverErrorResponseAsString).isJsonObject
            } catch (exception: JsonSyntaxException) {
                false
            }

        val sdkErrorMessage =
            if (isJsonObject) {
                gson.fromJson<ServerErrorBody>(serverErrorResponseAsString, ServerErrorBody::class.java)
            } else {
                null
            }

        // Defaults to SERVER_ERROR and is replaced only when the message is exactly "pairingKey"
        // or "bundleId". A missing message compares as "" and matches neither.
        var sdkError = createErrorFromType(PingOneSDKErrorType.SERVER_ERROR)

        // Pairing key error
        if ((sdkErrorMessage?.message ?: "") == "pairingKey") {
            sdkError = createErrorFromType(PingOneSDKErrorType.PAIRING_KEY)

            // Bundle id error
        } else if ((sdkErrorMessage?.message ?: "") == "bundleId") {
            sdkError = createErrorFromType(PingOneSDKErrorType.BUNDLE_ID)
        }

        // Set additional information
        sdkError.userInfo["type"] = "SERVER"
        // Known codes are stored as the region name and any other code as given.
        sdkError.userInfo["geo"] = normalizeGeoCode(geoName)
        sdkError.userInfo["httpStatus"] = httpStatus.toString()
        sdkError.userInfo["InternalErrorCode"] = internalErrorCode.value
        // The raw body is kept verbatim, even when it is not JSON.
        sdkError.userInfo["InternalError"] = serverErrorResponseAsString
        return sdkError
    }


    /**
     * Creates a PingOneSDKError from a known PingOneSDKErrorType.
     */
    fun createErrorFromType(type: PingOneSDKErrorType): PingOneSDKError {
        return PingOneSDKError(type.errorCode, type.errorMessage)
    }


    /**
     * Creates a PingOneSDKError from an internal SDK exception.
     * Maps known exceptions (e.g. UnknownHostException, ParseException) to specific error codes.
     */
    fun createSdkError(t: Throwable): PingOneSDKError {

        var sdkError = createErrorFromType(PingOneSDKErrorType.INTERNAL_ERROR)

        // UnknownHostException is an IOException, so it must be checked first. Moved below the
        // IOException branch, it would get "30010" and INTERNAL_ERROR instead of NO_CONNECTIVITY.
        if (t is UnknownHostException) {
            sdkError = createErrorFromType(PingOneSDKErrorType.NO_CONNECTIVITY)
            sdkError.userInfo["InternalErrorCode"] = "30001"
        } else if (t is ParseException) {
            sdkError.userInfo["InternalErrorCode"] = "30002"
        } else if (t is InvalidKeySpecException) {
            sdkError.userInfo["InternalErrorCode"] = "30004"
        } else if (t is NoSuchAlgorithmException) {
            sdkError.userInfo["InternalErrorCode"] = "30005"
        } else if (t is IOException) {
            sdkError.userInfo["InternalErrorCode"] = "30010"
        } else if (t is JoseException) {
            sdkError.userInfo["InternalErrorCode"] = "30003"
        } else if (t is RegistrationException) {
            sdkError.userInfo["InternalErrorCode"] = "30060"
        }

        // The full stack trace of the throwable is captured as text for userInfo.
        val writer = StringWriter()
        t.printStackTrace(PrintWriter(writer, true))
        val stackTrace = writer.buffer.toString()

        sdkError.userInfo["type"] = "SDK"
        sdkError.userInfo["InternalError"] = stackTrace
        return sdkError
    }

    /**
     * Creates a server-side SDK error with a geo-specific context.
     */
    @JvmStatic
    fun createSdkErrorWithGeo(t: Throwable, geoCode: String): PingOneSDKError {

        val error = createSdkError(t)
        // Overrides the "SDK" type set by createSdkError while keeping its internal code and stack
        // trace.
        error.userInfo["type"] = "SERVER"
        error.userInfo["geo"] = normalizeGeoCode(geoCode)

        return error
    }

    /**
     * Normalizes the geo code string into a more readable region name if possible.
     */
    fun normalizeGeoCode(serverEnumValue: String): String {
        val region = when (serverEnumValue) {
            "AU" -> Region.AUSTRALIA
            "CA" -> Region.CANADA
            "EU" -> Region.EUROPE
            "NA" -> Region.NORTH_AMERICA
            "SG" -> Region.SINGAPORE
            else -> null
        }
        // For example, "EU" gives EUROPE's name, while an unrecognised value such as "XX" is
        // returned unchanged.
        return region?.name ?: serverEnumValue
    }
}
