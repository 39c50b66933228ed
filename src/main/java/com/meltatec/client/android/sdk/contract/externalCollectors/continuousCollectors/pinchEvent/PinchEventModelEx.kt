package com.meltatec.client.android.sdk.contract.externalCollectors.continuousCollectors.pinchEvent

/**
 * The model that represents the raw pinch gesture data in the form that is easily processed by the collection processor.
 */
data class PinchEventModelEx(val x: Float, val y: Float, val scale: Float)
