/*
 * Carries a single call state reported to CallInfoCollectorEx.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.continuousCollectors.callInfo

import com.meltatec.client.android.sdk.collection.collectors.callInfo.CallState

data class CallInfoModelEx(
    val state: CallState
)
