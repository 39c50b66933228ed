/*
 * Serializes a list of language strings as one static item under the Language id, with the list
 * wrapped as a JSON array.
 */
package com.meltatec.client.android.sdk.collection.collectors.os.language

import com.meltatec.client.android.sdk.collection.StaticCollectionItem
import org.json.JSONArray
import session.CollectorId

class LanguageModel(val languagesList: List<String>) : StaticCollectionItem() {

    override fun toJSONArray(): JSONArray {
        return buildStatic(CollectorId.Language.key(), JSONArray(languagesList))
    }
}
