/*
 * Reads the processor count from the Java runtime and the total memory from the ActivityManager on
 * every call, with nothing cached.
 */
package com.meltatec.client.android.sdk.core.device

import android.app.ActivityManager
import android.content.Context

/**
 * The device's processor cores and memory.
 */
class HardwareService(private val context: Context) {
    fun numberOfCores(): Int = Runtime.getRuntime().availableProcessors()

    /** Total memory in bytes, -1 when unknown. */
    fun getRAM(): Double {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager? ?: return -1.0
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        // A missing service and a zero total both give -1.0, so callers need only one test for
        // unknown.
        return if (memoryInfo.totalMem > 0) memoryInfo.totalMem.toDouble() else -1.0
    }
}
