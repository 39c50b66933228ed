/*
 * Receives call-state changes, hands the raw state to the interface's default callStateChanged,
 * and sends each resulting CallState to every registered handler.
 */
package com.meltatec.client.android.sdk.collection.collectors.callInfo

import android.telephony.PhoneStateListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Call-state listener before API 31: register it with TelephonyManager.listen(LISTEN_CALL_STATE).
 */
@Suppress("DEPRECATION")
internal class PhoneStateListenerWrapper : PhoneStateListener(), ITelephonyListener {
    /**
     * Copy-on-write, so handlers may register or unregister while a report iterates; addIfAbsent
     * keeps each handler once.
     */
    private val handlers = CopyOnWriteArrayList<ICallInfoEventHandler>()

    /**
     * Only the state is passed on; the phone number is dropped.
     */
    @Deprecated("Deprecated in Java")
    override fun onCallStateChanged(state: Int, phoneNumber: String?) = callStateChanged(state)

    override fun register(callback: ICallInfoEventHandler) {
        handlers.addIfAbsent(callback)
    }

    override fun unregister(callback: ICallInfoEventHandler) {
        handlers.remove(callback)
    }

    override fun callStateChanged(callState: Int) = ITelephonyListener.DefaultImpls.callStateChanged(this, callState)

    override fun reportCallState(callState: CallState) = handlers.forEach { it.handleMessage(callState) }
}
