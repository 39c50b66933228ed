/*
 * The factory takes the subType through this interface, so it accepts any implementer. The enum
 * below supplies the four reasons the sender uses, with their wire names.
 */
package com.meltatec.client.android.sdk.backend.communication.messaging.dataWupMessageFactory

/**
 * Why a data wup is sent, as the server reads it from its "subType".
 */
interface IDataWupMessageSubType {
    val wireName: String
}

enum class DataWupMessageSubType(override val wireName: String) : IDataWupMessageSubType {
    NewSession("new_session"),
    Periodic("periodic"),
    Flush("flush"),
    Stop("stop")
}
