/*
 * Sends the offset as a string beside the Timezone key; an offset of -300 goes out as "-300".
 */
package com.meltatec.client.android.sdk.collection.collectors.os.timezone

import com.meltatec.client.android.sdk.collection.StaticCollectionItem
import org.json.JSONArray
import session.CollectorId

/**
 * The time zone's offset from UTC in minutes.
 */
class TimeZoneModel(val timezoneOffset: Int) : StaticCollectionItem() {
    override fun toJSONArray(): JSONArray = buildStatic(CollectorId.Timezone.key(), timezoneOffset.toString())
}
