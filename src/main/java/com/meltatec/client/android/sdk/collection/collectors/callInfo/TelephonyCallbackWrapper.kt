/*
 * Receives call-state changes through TelephonyCallback.CallStateListener, which carries no phone
 * number, and routes them as the older listener does: the raw state to the interface's default
 * callStateChanged, each CallState to every handler.
 */
package com.meltatec.client.android.sdk.collection.collectors.callInfo

import android.annotation.SuppressLint
import android.telephony.TelephonyCallback
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Call-state listener for API 31 and later: register it with TelephonyManager.registerTelephonyCallback.
 */
@SuppressLint("NewApi")
internal class TelephonyCallbackWrapper : TelephonyCallback(), TelephonyCallback.CallStateListener, ITelephonyListener {
    /**
     * Copy-on-write, so registering during a report is allowed; addIfAbsent prevents double
     * delivery.
     */
    private val handlers = CopyOnWriteArrayList<ICallInfoEventHandler>()

    override fun onCallStateChanged(state: Int) = callStateChanged(state)

    override fun register(callback: ICallInfoEventHandler) {
        handlers.addIfAbsent(callback)
    }

    override fun unregister(callback: ICallInfoEventHandler) {
        handlers.remove(callback)
    }

    override fun callStateChanged(callState: Int) = ITelephonyListener.DefaultImpls.callStateChanged(this, callState)

    override fun reportCallState(callState: CallState) = handlers.forEach { it.handleMessage(callState) }
}
