/*
 * The weak reference keeps the cache from holding the activity alive; get returns null after
 * collection or after set(null).
 */
package com.meltatec.client.android.sdk.core

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * The host's current activity, held weakly.
 */
class ActivityCache {
    @Volatile
    private var activity = WeakReference<Activity>(null)

    fun set(activity: Activity?) {
        this.activity = WeakReference(activity)
    }

    fun get(): Activity? = activity.get()
}
