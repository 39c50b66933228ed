/*
 * get throws IllegalStateException until set is called, while tryGet returns null; the volatile
 * field makes a set visible to other threads.
 */
package com.meltatec.client.android.sdk.core

import android.app.Application

/**
 * The host application that start received.
 */
class ApplicationCache {
    @Volatile
    private var application: Application? = null

    fun set(application: Application) {
        this.application = application
    }

    fun get(): Application = application ?: throw IllegalStateException("The SDK has not been started")

    fun tryGet(): Application? = application
}
