/*
 * Reads the wrapper's default locale each time collection runs, so a locale change shows up on the
 * next run. The string form of that locale goes into a model tagged with the main-language
 * collector id and the config key that turns the feature on.
 */
package com.meltatec.client.android.sdk.collection.collectors.os.mainLanguage

import com.meltatec.android.commonsdk.collection.collectors.OnDemandCollector
import com.meltatec.client.android.sdk.wrappers.Locale
import session.CollectorConfigKey
import session.CollectorId

class MainLanguageCollector(private val locale: Locale) :  OnDemandCollector() {
    override fun runCollection(): MainLanguageModel {
        val mainLanguage = locale.default.toString()
        return MainLanguageModel(mainLanguage)
    }

    override val collectorID: CollectorId
        get() = CollectorId.MainLanguage

    override val configKey: CollectorConfigKey
        get() = CollectorConfigKey.enableMainLanguageFeature

    override val friendlyName: String
        get() = "main_lang"
}
