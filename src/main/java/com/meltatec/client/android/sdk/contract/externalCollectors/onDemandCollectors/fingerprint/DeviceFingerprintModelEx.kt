/*
 * Wraps one fingerprint string as an immutable value whose equality depends only on that string.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.fingerprint

data class DeviceFingerprintModelEx(
    val fingerprint: String
)
