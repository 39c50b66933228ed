/*
 * Holds a list of keyboard name strings; two instances are equal only when the lists match element
 * by element in order.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.keyboards

data class KeyboardsModelEx(
    val keyboards: List<String>
)
