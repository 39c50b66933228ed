/*
 * Kinds of wup: data, log or internal.
 */
package com.meltatec.client.android.sdk.contract.events.wupInfoEvent

enum class BCWupInfoType {
    DATA,
    LOG,
    INTERNAL
}
