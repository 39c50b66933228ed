/*
 * Handles the response of a TOTP test request. A completed authenticator status marks TOTP as
 * enabled in SdkPreferences, while any other status, a server failure or an exception is only
 * logged.
 */
package sdk.core

import android.content.Context
import com.google.gson.Gson
import com.teltatec.pingidsdkv2.communication.models.AuthenticatorModel
import com.teltatec.pingidsdkv2.types.EnumAuthenticatorResponse

class TotpTestCallback(
    private val service: TestOtpSender,
    private val context: Context
) : ResponseCallback {
    override fun onException(throwable: Throwable) {
        // Logs the SDK error's message at info level and notifies nothing else.
        service.loggerLazy.info(ErrorFactory.createSdkError(throwable).message)
    }

    override fun onFailure(code: Int, response: String) {
        service.loggerLazy.info("testTOTP.onFailure with code: $code")
    }

    override fun onSuccess(response: String) {
        service.loggerLazy.info("flow=[TEST_TOTP] message=\"received successful response\"")
        val authenticatorModelFuture = Gson().fromJson(response, AuthenticatorModel::class.java)

        // Skipped when Gson yields null for the body, so in that case nothing is enabled or
        // logged.
        authenticatorModelFuture?.let {
            if (EnumAuthenticatorResponse.AuthenticatorStatus.completed == it.status) {
                SdkPreferences.setTotpStateEnabled(context)

            } else {
                service.loggerLazy.info("flow=[TEST_TOTP] message=\"testTOTP FAILED with error: ${it.errorMessage}\"")
            }
        }

    }
}
