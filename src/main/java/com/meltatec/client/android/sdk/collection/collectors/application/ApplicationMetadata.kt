package com.meltatec.client.android.sdk.collection.collectors.application

/**
 * Holds an application's display name, package name, permissions and first install time.
 */
class ApplicationMetadata(
    val name: String,
    val packageName: String,
    val permissions: List<String>,
    val firstInstallTime: Long
)
