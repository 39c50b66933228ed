/*
 * Holds an application's display name and package name as a plain value.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.applicationName

data class ApplicationNameModelEx(
        val applicationName: String,
        val packageName: String
)
