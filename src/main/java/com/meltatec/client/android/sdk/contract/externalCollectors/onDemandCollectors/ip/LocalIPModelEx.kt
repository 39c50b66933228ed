/*
 * Holds a list of IP strings; because it is a List, both order and duplicates affect equality.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.ip

data class LocalIPModelEx(
    val ipList: List<String>
)
