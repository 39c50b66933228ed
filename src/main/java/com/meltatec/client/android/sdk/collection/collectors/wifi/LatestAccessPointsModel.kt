/*
 * Sends the given access-point objects as they are, in one array beside the LatestAccessPoints
 * key.
 */
package com.meltatec.client.android.sdk.collection.collectors.wifi

import com.meltatec.client.android.sdk.collection.StaticCollectionItem
import org.json.JSONArray
import org.json.JSONObject
import session.CollectorId

/**
 * The Wi-Fi access points seen last.
 */
class LatestAccessPointsModel(val accessPoints: List<JSONObject>) : StaticCollectionItem() {
    override fun toJSONArray(): JSONArray = buildStatic(CollectorId.LatestAccessPoints.key(), JSONArray(accessPoints))
}
