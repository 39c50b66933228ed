package com.teltatec.pingidsdkv2.startup

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import sdk.core.SdkPreferences
import sdk.core.StringUtils
import sdk.core.TestOtpSender

// This must have the following CTOR: parameters, otherwise WorkManager's default factory will not
// be able to instantiate is.
class TestOTPWorker(context: Context, workerParams: WorkerParameters):
    Worker(context, workerParams) {

    override fun doWork(): Result {
        val prefs = SdkPreferences.getInstance()
        val isTestTOTPCompleted = applicationContext.getSharedPreferences("pingidsdkv2.prefs", Context.MODE_PRIVATE).getBoolean("totp_state", false)

        // A test OTP is sent only if no completed test is recorded in pingidsdkv2.prefs and a TOTP
        // secret is stored.
        if (!isTestTOTPCompleted && !StringUtils.isBlank(SdkPreferences.getStringValue(applicationContext, "totp_secret"))) {
            val testOtpSender = TestOtpSender()
            testOtpSender.sendTestOtp(applicationContext)
        }

        // Success is returned whether or not anything was sent.
        return Result.success()
    }
}
