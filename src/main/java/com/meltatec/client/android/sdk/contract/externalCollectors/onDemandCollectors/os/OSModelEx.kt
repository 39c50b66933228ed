/*
 * Holds an os string in a value type with generated equals, hashCode and toString.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.os

data class OSModelEx(val os: String)
