/*
 * Sends [key, [type name, [cards]]], the type by enum name such as "DUAL" and each card through
 * SimDataModel.toJSONObject.
 */
package com.meltatec.client.android.sdk.collection.collectors.simData

import com.meltatec.client.android.sdk.collection.StaticCollectionItem
import org.json.JSONArray
import session.CollectorId

/**
 * The SIM cards of a device with more than one.
 */
class MultiSimDataModel(val simType: SimType, val simDataList: List<SimDataModel>) : StaticCollectionItem() {
    override fun toJSONArray(): JSONArray = buildStatic(CollectorId.SimExtData.key(), JSONArray().put(simType.name).put(JSONArray(simDataList.map { it.toJSONObject() })))
}
