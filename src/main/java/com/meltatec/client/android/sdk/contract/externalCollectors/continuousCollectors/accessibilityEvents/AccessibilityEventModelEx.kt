package com.meltatec.client.android.sdk.contract.externalCollectors.continuousCollectors.accessibilityEvents

/**
 * Data class representing the state of accessibility and touch exploration
 * @property isAccesibility Accessibility on/off
 * @property isTouchExploration Accessibility touch exploration on/off
 */
data class AccessibilityEventModelEx(
        val isAccesibility: Boolean,
        val isTouchExploration: Boolean
)
