/*
 * Holds one collected language string and turns it into a static JSON item keyed by the
 * main-language collector id.
 */
package com.meltatec.client.android.sdk.collection.collectors.os.mainLanguage

import com.meltatec.client.android.sdk.collection.StaticCollectionItem
import org.json.JSONArray
import session.CollectorId

class MainLanguageModel(val mainLanguage: String) : StaticCollectionItem() {

    override fun toJSONArray(): JSONArray = buildStatic(CollectorId.MainLanguage.key(),mainLanguage)
}
