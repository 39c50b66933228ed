/*
 * One clipboard event from a subclass: its type and the copied text, which may be null.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.continuousCollectors.clipboard

import com.meltatec.client.android.sdk.collection.collectors.clipboard.ClipEventType

data class ClipboardEventModelEx(
    val eventType: ClipEventType,
    val text: String?
)
