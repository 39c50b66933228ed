/*
 * Decides which BCWupInfoType a Message is reported as, by its runtime type.
 */
package com.meltatec.client.android.sdk.contract.events.wupInfoEvent

import com.meltatec.client.android.sdk.backend.communication.messaging.LogMessage
import com.meltatec.client.android.sdk.backend.communication.messaging.Message
import com.meltatec.client.android.sdk.backend.communication.messaging.wupMessages.WupMessage

object WupInfoTypeMapper {
    fun map(message: Message): BCWupInfoType {
        // WupMessage is tested before LogMessage, so an object matching both maps to DATA.
        return when (message) {
            is WupMessage -> {
                BCWupInfoType.DATA
            }
            is LogMessage -> {
                BCWupInfoType.LOG
            }
            else -> {
                // Every other Message subtype is reported as INTERNAL.
                BCWupInfoType.INTERNAL
            }
        }
    }

}
