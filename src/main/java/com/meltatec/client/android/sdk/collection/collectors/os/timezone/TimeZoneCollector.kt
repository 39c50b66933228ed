/*
 * Reports the time zone offset at the moment collection runs, converted from milliseconds to
 * minutes. The result goes into a model under the timezone collector id, gated by its config key.
 */
package com.meltatec.client.android.sdk.collection.collectors.os.timezone

import com.meltatec.android.commonsdk.collection.collectors.OnDemandCollector
import com.meltatec.client.android.sdk.wrappers.TimeZone
import utils.CollectorUtils
import session.CollectorConfigKey
import session.CollectorId

class TimeZoneCollector(private val timeZone: TimeZone, private val utils: CollectorUtils): OnDemandCollector() {
    override fun runCollection(): TimeZoneModel {
        // The offset is taken for the current time from the utils clock rather than for a fixed
        // instant.
        val millis = timeZone.getOffset(utils.currentTimeMillis())
        // Dividing by 60000 turns milliseconds into minutes, for example 19800000 ms gives 330.
        val timezoneOffset = millis / (60 * 1000)
        return TimeZoneModel(timezoneOffset)
    }

    override val collectorID: CollectorId
        get() = CollectorId.Timezone

    override val configKey: CollectorConfigKey
        get() = CollectorConfigKey.enableTimeZoneFeature

    override val friendlyName: String
        get() = "time_zone"
}
