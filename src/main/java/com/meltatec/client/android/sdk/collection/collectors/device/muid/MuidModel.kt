/*
 * Holds the MUID string and serializes it through buildStatic, paired with the MUID collector key.
 */
package com.meltatec.client.android.sdk.collection.collectors.device.muid

import com.meltatec.client.android.sdk.collection.StaticCollectionItem
import org.json.JSONArray
import session.CollectorId

internal class MuidModel(
        val muid: String
) : StaticCollectionItem() {
    override fun toJSONArray(): JSONArray = buildStatic(
            CollectorId.MUID.key(),
            this.muid
    )
}
