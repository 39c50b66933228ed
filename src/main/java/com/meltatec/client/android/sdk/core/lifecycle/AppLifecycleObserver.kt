/*
 * Turns activity callbacks into events on the SDK's bus. A count of started activities marks the
 * foreground on its step from 0 to 1, which posts the maximizing and maximized pair. It marks the
 * background on its return to 0, which posts the minimizing and minimized pair. Every resume
 * stores the activity in the cache and posts an activity change. Only the first resume of each
 * activity instance attaches the long-press emitter, a focus listener and the fragment callbacks.
 * onStart seeds the count and the hooks for an activity already in front when this observer
 * begins.
 */
package com.meltatec.client.android.sdk.core.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.meltatec.client.android.sdk.collection.collectors.gestures.LongPressEventEmitter
import com.meltatec.client.android.sdk.core.ActivityCache
import com.meltatec.client.android.sdk.events.ActivityChangedEvent
import com.meltatec.client.android.sdk.events.ApplicationMaximizedEvent
import com.meltatec.client.android.sdk.events.ApplicationMaximizingEvent
import com.meltatec.client.android.sdk.events.ApplicationMinimizedEvent
import com.meltatec.client.android.sdk.events.ApplicationMinimizingEvent
import com.meltatec.client.android.sdk.events.FragmentChangedEvent
import eventbus.EventBusService
import focus.FocusManager
import java.util.WeakHashMap

/**
 * Posts the application's lifecycle on the SDK's bus: going to the foreground (first activity
 * started) or the background (last activity stopped), the current activity and fragment; and hooks
 * the current activity's window for long presses and focus.
 */
internal class AppLifecycleObserver(
    private val eventBusService: EventBusService,
    private val activityCache: ActivityCache,
    private val longPressEventEmitter: LongPressEventEmitter,
    private val focusManager: FocusManager
) : Application.ActivityLifecycleCallbacks {
    /**
     * The number of activities between onActivityStarted and onActivityStopped; the app counts as
     * in the foreground while it is above zero.
     */
    private var startedActivities = 0
    /**
     * Activities already hooked, so a second resume of the same instance adds no listeners; the
     * weak keys do not keep an activity alive.
     */
    private val attached = WeakHashMap<Activity, Boolean>()

    /**
     * A single shared object, so the instance registered on resume is the one unregistered on
     * destroy.
     */
    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            // Fragment callbacks are registered recursively, so resumes of child fragments post
            // too.
            eventBusService.post(FragmentChangedEvent(f))
        }
    }

    /** Takes the activity that is showing when the SDK starts. */
    fun onStart(activity: Activity?) {
        if (activity != null) {
            // The count is set rather than incremented, and no maximizing pair is posted for this
            // activity. If its stop arrives later, the count falls to 0 and the minimizing pair is
            // posted.
            startedActivities = 1
            // Reuses the resume path, so the activity is cached, hooked once and announced.
            onActivityResumed(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
        if (startedActivities == 1) {
            eventBusService.post(ApplicationMaximizingEvent())
            eventBusService.post(ApplicationMaximizedEvent())
        }
    }

    override fun onActivityResumed(activity: Activity) {
        activityCache.set(activity)
        // put returns the previous value, which is null only the first time this instance is seen,
        // so the hooks below run once per activity.
        if (attached.put(activity, true) == null) {
            longPressEventEmitter.attach(activity)
            // Every focus change inside the window's view tree passes the newly focused view to
            // the FocusManager.
            activity.window?.decorView?.viewTreeObserver?.addOnGlobalFocusChangeListener { _, newFocus ->
                focusManager.setFocus(newFocus)
            }
            (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
        }
        // Posted on every resume, including a return to an activity that is already hooked.
        eventBusService.post(ActivityChangedEvent(activity))
    }

    override fun onActivityStopped(activity: Activity) {
        // Clamped at 0 because a stop can come without a matching start. Otherwise a count of -1
        // would make the next start give 0, and the foreground pair would be missed.
        startedActivities = (startedActivities - 1).coerceAtLeast(0)
        if (startedActivities == 0) {
            eventBusService.post(ApplicationMinimizingEvent())
            eventBusService.post(ApplicationMinimizedEvent())
        }
    }

    /**
     * Creation, pausing and saving state change nothing tracked here.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Forgets the instance, so a new activity object is hooked afresh, and removes the shared
        // fragment callbacks from its manager.
        attached.remove(activity)
        (activity as? FragmentActivity)?.supportFragmentManager?.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
    }
}
