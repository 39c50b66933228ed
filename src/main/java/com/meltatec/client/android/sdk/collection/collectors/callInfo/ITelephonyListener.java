/*
 * A contract for registering call-state handlers and turning raw telephony call states into
 * CallState values. DefaultImpls.callStateChanged holds that translation and passes the result to
 * the given listener's reportCallState.
 */
package com.meltatec.client.android.sdk.collection.collectors.callInfo;

import android.telephony.TelephonyManager;

import org.jetbrains.annotations.NotNull;

import logging.Logger;

public interface ITelephonyListener {

    void register(@NotNull ICallInfoEventHandler callback);

    void unregister(@NotNull ICallInfoEventHandler callback);

    void callStateChanged(int callState);

    void reportCallState(@NotNull CallState callState);

    final class DefaultImpls {

        /**
         * Transfers {@code callState} to a listener.
         *
         * @param callState a callState received from the callback.
         */
        public static void callStateChanged(@NotNull ITelephonyListener listener, int callState) {
            CallState stateToRaise;
            switch (callState) {
                case TelephonyManager.CALL_STATE_IDLE:
                    stateToRaise = CallState.IDLE;
                    break;
                // OFFHOOK means at least one call is dialing, active or on hold, so it maps to
                // IN_CALL.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    stateToRaise = CallState.IN_CALL;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    stateToRaise = CallState.RINGING;
                    break;
                // Unrecognized values are only logged at debug level, and returning here skips
                // reportCallState. For example, a value of 7 produces no report at all.
                default:
                    Logger.getInstance().debug("Received an unknown call state: " + callState);
                    return;
            }

            listener.reportCallState(stateToRaise);
        }
    }
}
