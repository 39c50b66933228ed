/*
 * Adds and removes the listeners told of detected long presses.
 */
package com.meltatec.client.android.sdk.collection.collectors.gestures

interface ILongPressEventEmitter {
    fun setEventListener(listener: ILongPressEventListener)
    fun removeEventListener(listener: ILongPressEventListener)
}
