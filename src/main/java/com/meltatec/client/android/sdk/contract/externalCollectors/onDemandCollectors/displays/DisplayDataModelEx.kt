/*
 * Repeats the four fields of DisplayModelEx and adds a name string alongside them.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.displays

data class DisplayDataModelEx(
    val width: Int,
    val height: Int,
    val xdpi: Float,
    val ydpi: Float,
    val name: String
)
