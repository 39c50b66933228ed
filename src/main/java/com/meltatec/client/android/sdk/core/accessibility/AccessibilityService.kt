/*
 * Lets callers check whether accessibility and touch exploration are turned on, and subscribe to
 * changes in either. Every method passes straight through to the platform AccessibilityManager,
 * which is looked up once when the object is built.
 */
package com.meltatec.client.android.sdk.core.accessibility

import android.content.Context
import android.view.accessibility.AccessibilityManager
import com.meltatec.client.android.sdk.core.ApplicationCache

class AccessibilityService(
    applicationCache: ApplicationCache
) {
    private val accessibilityManager: AccessibilityManager

    init {
        // The manager comes from the Context returned by the application cache, so that context
        // must be ready at construction. The cast throws if the system service lookup returns
        // null.
        accessibilityManager =
            applicationCache.get().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    }

    fun addAccessibilityStateChangeListener(listener: AccessibilityManager.AccessibilityStateChangeListener) {
        accessibilityManager.addAccessibilityStateChangeListener(listener)
    }

    fun addTouchExplorationStateChangeListener(listener: AccessibilityManager.TouchExplorationStateChangeListener) {
        accessibilityManager.addTouchExplorationStateChangeListener(listener)
    }

    fun isAccessibilityEnabled(): Boolean {
        return accessibilityManager.isEnabled
    }

    fun isTouchExplorationEnabled(): Boolean {
        return accessibilityManager.isTouchExplorationEnabled
    }

    /**
     * Pass the same listener object given to the matching add method; otherwise nothing is
     * unregistered.
     */
    fun removeAccessibilityStateChangeListener(listener: AccessibilityManager.AccessibilityStateChangeListener) {
        accessibilityManager.removeAccessibilityStateChangeListener(listener)
    }

    fun removeTouchExplorationStateChangeListener(listener: AccessibilityManager.TouchExplorationStateChangeListener) {
        accessibilityManager.removeTouchExplorationStateChangeListener(listener)
    }
}
