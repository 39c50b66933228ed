package com.meltatec.client.android.sdk.contract.externalCollectors.continuousCollectors.longPressEvent

/*
    Externally supplied long press event data:
    * Corresponds to LongPressEventModel.
 */
data class LongPressEventModelEx(val x: Float,
                                 val y: Float)
