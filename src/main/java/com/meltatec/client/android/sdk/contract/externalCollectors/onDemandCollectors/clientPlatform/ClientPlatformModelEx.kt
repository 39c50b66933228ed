/*
 * Holds one platform string as an immutable value with generated equality.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.clientPlatform

data class ClientPlatformModelEx(
    val platform: String
)
