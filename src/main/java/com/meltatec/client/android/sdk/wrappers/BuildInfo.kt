/*
 * Exposes android.os.Build values, read again on each access, with the empty string in place of
 * null.
 */
package com.meltatec.client.android.sdk.wrappers

import android.os.Build

/**
 * The device's build values.
 */
class BuildInfo {
    val fingerprint: String get() = Build.FINGERPRINT ?: ""
    val hardware: String get() = Build.HARDWARE ?: ""
    val manufacturer: String get() = Build.MANUFACTURER ?: ""
    val model: String get() = Build.MODEL ?: ""
    val product: String get() = Build.PRODUCT ?: ""
    /**
     * The release string shown to users, not the numeric API level.
     */
    val version: String get() = Build.VERSION.RELEASE ?: ""
}
