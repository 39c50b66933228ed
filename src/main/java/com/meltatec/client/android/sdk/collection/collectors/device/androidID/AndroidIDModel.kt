/*
 * Serializes the Android ID into a static JSON array through buildStatic, paired with the key of
 * the AndroidID collector ID.
 */
package com.meltatec.client.android.sdk.collection.collectors.device.androidID

import com.meltatec.client.android.sdk.collection.StaticCollectionItem

import org.json.JSONArray

import session.CollectorId

/**
 * Static collection item carrying the device's Android ID.
 */

class AndroidIDModel(val androidID: String) : StaticCollectionItem() {
    override fun toJSONArray(): JSONArray {
        return buildStatic(CollectorId.AndroidID.key(), androidID)
    }
}
