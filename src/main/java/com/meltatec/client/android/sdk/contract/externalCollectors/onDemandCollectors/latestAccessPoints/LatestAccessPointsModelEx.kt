package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.latestAccessPoints

/**
 * List of latest access points
 *
 */
data class LatestAccessPointsModelEx(
    val accessPointsList: List<AccessPointModelEx>
)
