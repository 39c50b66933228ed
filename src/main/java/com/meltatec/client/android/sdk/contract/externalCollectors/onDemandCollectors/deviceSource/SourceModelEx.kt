/*
 * Carries one source string; equality and copy come from the data class.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.deviceSource

data class SourceModelEx(
    val source: String
)
