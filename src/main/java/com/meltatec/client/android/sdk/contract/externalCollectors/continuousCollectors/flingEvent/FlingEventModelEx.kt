package com.meltatec.client.android.sdk.contract.externalCollectors.continuousCollectors.flingEvent

/*
    Externally supplied fling event data:
    * Corresponds to FlingEventModel.
 */
data class FlingEventModelEx(val startX: Float,
                             val startY: Float,
                             val velocityX: Float,
                             val velocityY: Float)
