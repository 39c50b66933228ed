/*
 * Finds the TOTP entry for the current time in the stored window. When there is one, it dispatches
 * a CheckOtpRequest with that entry's name, using a TotpTestCallback.
 */
package sdk.core

import android.content.Context
import org.slf4j.LoggerFactory

class TestOtpSender {
    internal val loggerLazy by lazy { LoggerFactory.getLogger(javaClass) }
    fun sendTestOtp(context: Context) {
        var otp: String? = null
        try {
            val totp = TotpManager.loadTotpWindow(context)
                ?.findAt(System.currentTimeMillis())
            otp = totp?.name
        } catch (e: TotpSecretMissingException) {
            loggerLazy.warn("flow=[TEST_OTP] message=\"unable to parse TOTP, no secret at mobile side\"")
        } catch (e: KeyDecryptException) {
            loggerLazy.info("flow=[TEST_OTP] message=\"unable to decrypt TOTP at mobile side\"")
        } catch (e: Exception) {
            loggerLazy.error("flow=[TEST_OTP] message=\"unable to parse TOTP\"", e)
        }

        // otp stays null when the window or entry is missing or any lookup threw. In each of those
        // cases the failure is only logged and no request goes out.
        if (otp != null) {
            val request = CheckOtpRequest(context, otp)
            RequestDispatcher.getOrCreate(context)
                .dispatch(request, TotpTestCallback(this, context))
        }

    }
}
