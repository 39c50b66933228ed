/*
 * Sends the flag as the string "true" or "false", paired with the Emulator collector's key.
 */
package com.meltatec.client.android.sdk.collection.collectors.emulator

import com.meltatec.client.android.sdk.collection.StaticCollectionItem
import org.json.JSONArray
import session.CollectorId

/**
 * Whether the device is an emulator.
 */
class EmulatorModel(val isEmulator: Boolean) : StaticCollectionItem() {
    override fun toJSONArray(): JSONArray = buildStatic(CollectorId.Emulator.key(), isEmulator.toString())
}
