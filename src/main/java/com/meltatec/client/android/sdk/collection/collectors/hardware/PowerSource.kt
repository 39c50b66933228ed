/*
 * Power sources; BatteryStatusModel sends their ordinal, so order matters.
 */
package com.meltatec.client.android.sdk.collection.collectors.hardware

enum class PowerSource {
    NONE,
    AC,
    USB,
    WIRELESS
}
