package com.meltatec.client.android.sdk.contract.externalCollectors.continuousCollectors.tapEvent

/**
 * The model that represents the raw tap gesture data in the form that is easily processed by
 * the collection processor.
 */
data class TapEventModelEx(val x: Float, val y: Float)
