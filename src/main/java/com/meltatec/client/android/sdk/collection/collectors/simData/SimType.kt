/*
 * SIM layouts; MultiSimDataModel sends their names, so renaming changes output.
 */
package com.meltatec.client.android.sdk.collection.collectors.simData

enum class SimType {
    SINGLE,
    DUAL,
    MULTI
}
