/*
 * Host-supplied touch sample; as a data class it compares, hashes and copies by all eleven fields.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.continuousCollectors.touchEvents

data class TouchEventModelEx(val recognitionState: Int, val hash: Int, val x: Float, val y: Float, val pointerID: Int, val touchSizeMajor: Float, val touchSizeMinor: Float, val touchPressure: Float, val sourceType: Int, val size: Float, val touchAreaOrientation: Float)
