/*
 * Builds a card as a JSON object with named fields, sent alone in an array beside the SimData key
 * or inside MultiSimDataModel's list.
 */
package com.meltatec.client.android.sdk.collection.collectors.simData

import com.meltatec.client.android.sdk.collection.StaticCollectionItem
import org.json.JSONArray
import org.json.JSONObject
import session.CollectorId

/**
 * A SIM card's carrier and country; on a multi-SIM device one of several.
 */
class SimDataModel(
    val carrierName: String,
    val isoCountryCode: String,
    val mcc: Int,
    val mnc: Int,
    val isEmbedded: Boolean = false,
    val slotIndex: Int? = null
) : StaticCollectionItem() {
    /**
     * A missing slot index is stored as JSONObject.NULL, because putting null would remove the key
     * instead of keeping it.
     */
    fun toJSONObject(): JSONObject = JSONObject().put("carrierName", carrierName).put("isoCountryCode", isoCountryCode)
        .put("mcc", mcc).put("mnc", mnc).put("isEmbedded", isEmbedded).put("slotIndex", slotIndex ?: JSONObject.NULL)

    override fun toJSONArray(): JSONArray = buildStatic(CollectorId.SimData.key(), JSONArray().put(toJSONObject()))
}
