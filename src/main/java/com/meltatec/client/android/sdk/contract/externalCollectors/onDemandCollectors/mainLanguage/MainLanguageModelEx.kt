/*
 * Wraps a main language string, and two instances are equal when their strings match.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.mainLanguage

data class MainLanguageModelEx(val mainLanguage: String)
