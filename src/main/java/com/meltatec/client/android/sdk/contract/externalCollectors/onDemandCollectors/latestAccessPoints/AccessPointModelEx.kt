/*
 * Describes one access point by its Int signal level and its ssid and bssid strings;
 * LatestAccessPointsModelEx holds these entries in a list.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.latestAccessPoints

data class AccessPointModelEx(
    val level: Int,
    val ssid: String,
    val bssid: String
)
