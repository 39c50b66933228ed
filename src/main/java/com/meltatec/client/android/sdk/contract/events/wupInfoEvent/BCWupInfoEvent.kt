/*
 * Carries one exchange's request and response times, message type and optional error text.
 */
package com.meltatec.client.android.sdk.contract.events.wupInfoEvent

import java.util.Date

data class BCWupInfoEvent(
     var timeBeforeRequest: Date,
     var timeAfterResponse: Date,
     var type: BCWupInfoType,
     var error: String?) {}
