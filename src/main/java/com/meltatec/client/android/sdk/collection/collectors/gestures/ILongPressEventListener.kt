/*
 * Receives the touch event at which a long press was detected.
 */
package com.meltatec.client.android.sdk.collection.collectors.gestures

import android.view.MotionEvent

interface ILongPressEventListener {
    fun onLongPress(event: MotionEvent)
}
