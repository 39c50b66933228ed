/*
 * Returns the JVM's default locale on each read, so later changes to the default are seen.
 */
package com.meltatec.client.android.sdk.wrappers

/**
 * The device's default locale.
 */
class Locale {
    val default: java.util.Locale
        get() = java.util.Locale.getDefault()
}
