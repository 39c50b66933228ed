package sdk.core

import android.content.Context

/**
 * Represents a request to check One-Time Password (OTP).
 *
 * This class extends [SessionRequestData] and targets the `/checkOtp` endpoint.
 *
 * @param context The Android [Context].
 * @param otp The One-Time Password to be checked.
 */
internal class CheckOtpRequest(context: Context, private val otp: String) : SessionRequestData(context) {

    /**
     * Appended to the server base URL by buildUrl.
     */
    override fun getPath(): String = "/checkOtp"

    override fun getRequestType(): String = "testOtp"

    /**
     * Secure requests go through the shared single-thread executor in sendAsync.
     */
    override fun isSecure(): Boolean = true
}
