package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.languages

/**
 * Languages
 *
 */
data class LanguagesModelEx(
    val languages: List<String>
)
