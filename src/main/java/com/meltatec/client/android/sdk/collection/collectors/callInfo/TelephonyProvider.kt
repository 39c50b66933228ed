/*
 * Picks the telephony listener implementation by OS level: TelephonyCallbackWrapper on Android 12
 * (S) or later, otherwise PhoneStateListenerWrapper.
 */
package com.meltatec.client.android.sdk.collection.collectors.callInfo

import android.annotation.SuppressLint
import android.os.Build
import utils.CollectorUtils

@SuppressLint("NewApi")
internal class TelephonyProvider(private val utils: CollectorUtils) {

    /**
     * This is a getter, so each read builds a new wrapper.
     */
    val telephonyInstance: ITelephonyListener
        get() = if (utils.isSdkAtLeast(Build.VERSION_CODES.S)) TelephonyCallbackWrapper() else PhoneStateListenerWrapper()
}
