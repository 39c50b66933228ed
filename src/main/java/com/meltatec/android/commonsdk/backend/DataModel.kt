/*
 * Subclasses build their row in toJSONArray, using clearNull to write "" in place of a null
 * string.
 */
package com.meltatec.android.commonsdk.backend

import org.json.JSONArray

/**
 * One collected datum; it is sent to the server as the positional array that toJSONArray builds.
 */
abstract class DataModel {
    abstract fun toJSONArray(): JSONArray

    fun clearNull(value: String?): String = value ?: ""

    /**
     * Both clearNull functions would otherwise compile to clearNull(String), so this one gets a
     * different JVM name.
     */
    @JvmName("clearNullOf")
    protected fun String?.clearNull(): String = clearNull(this)
}
