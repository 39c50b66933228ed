/*
 * Groups width and height as Ints with xdpi and ydpi as Floats.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.display

data class DisplayModelEx(
    val width: Int,
    val height: Int,
    val xdpi: Float,
    val ydpi: Float
)
