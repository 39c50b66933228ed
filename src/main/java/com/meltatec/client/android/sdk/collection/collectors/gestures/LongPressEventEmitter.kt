/*
 * attach wraps an activity window's callback so every touch is fed to one shared gesture detector
 * before the window's original handling. The detector's long-press callback fans out to every
 * registered listener.
 */
package com.meltatec.client.android.sdk.collection.collectors.gestures

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.Window
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Finds long presses in the touches of the current activity's window and tells its listeners.
 */
internal class LongPressEventEmitter : ILongPressEventEmitter {
    private val listeners = CopyOnWriteArrayList<ILongPressEventListener>()

    /**
     * Built on first touch; its handler on the main looper times the press, so listeners are
     * called on the main thread.
     */
    private val gestureDetector by lazy {
        GestureDetector(null, object : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: MotionEvent) {
                listeners.forEach { it.onLongPress(e) }
            }
        }, Handler(Looper.getMainLooper()))
    }

    override fun setEventListener(listener: ILongPressEventListener) {
        listeners.addIfAbsent(listener)
    }

    override fun removeEventListener(listener: ILongPressEventListener) {
        listeners.remove(listener)
    }

    /** Passes the window's touches through the gesture detector, once per window. */
    fun attach(activity: Activity) {
        val window = activity.window ?: return
        val callback = window.callback
        // A window without a callback is left alone, and an already wrapped one is skipped, so
        // touches are never fed twice.
        if (callback == null || callback is TouchForwarder) {
            return
        }
        window.callback = TouchForwarder(callback, this)
    }

    fun onTouch(event: MotionEvent) {
        gestureDetector.onTouchEvent(event)
    }

    private class TouchForwarder(private val target: Window.Callback, private val emitter: LongPressEventEmitter) :
        Window.Callback by target {
        /**
         * The detector sees the event first, but the original callback's result is returned,
         * leaving the app's touch handling unchanged.
         */
        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            emitter.onTouch(event)
            return target.dispatchTouchEvent(event)
        }
    }
}
