package com.meltatec.client.android.sdk.wrappers

/**
 * The device's default time zone.
 */
class TimeZone {
    /** The offset from UTC in milliseconds at the given time. */
    fun getOffset(date: Long): Int = java.util.TimeZone.getDefault().getOffset(date)
}
