/*
 * Listens to accelerometer events and buffers a sample only when the reading has moved far enough
 * from the previous event. Each event's three axis values are compared with the last raw reading
 * by straight-line distance, and the last reading is updated every time. A sample that passes
 * holds the values rounded to the configured precision, together with the cached context id, the
 * current event id and the normalized timestamp. Calling start twice without a stop in between is
 * refused.
 */
package com.meltatec.client.android.sdk.collection.collectors.sensors.accelerometer

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.os.Handler
import com.meltatec.client.android.sdk.collection.InteractionRelativeSensorCollector
import com.meltatec.client.android.sdk.collection.SensorGateKeeper
import com.meltatec.client.android.sdk.collection.SensorService
import com.meltatec.client.android.sdk.core.exceptions.InvalidOperationException
import com.meltatec.client.android.sdk.events.EventsSubscriber
import logging.Logger
import configuration.ConfigurationRepository
import org.json.JSONException
import utils.CollectorUtils
import session.CollectorConfigKey
import session.CollectorId
import session.HistoryBuffer
import kotlin.math.pow
import kotlin.math.sqrt

private const val ACCELEROMETER_SENSOR_FRIENDLY_NAME = "Accelerometer"

class AccelerometerCollector(
        sensorService: SensorService,
        sensorThreadHandler: Handler,
        sensorGateKeeper: SensorGateKeeper,
        historyBuffer: HistoryBuffer,
        utils: CollectorUtils,
        eventsSubscriber: EventsSubscriber,
        private var accelerometerSettings: AccelerometerCollectorSettings
) : InteractionRelativeSensorCollector<AccelerometerEventModel>(
        historyBuffer,
        sensorService,
        sensorGateKeeper,
        sensorThreadHandler,
        utils,
        eventsSubscriber,
        accelerometerSettings
) {

    /**
     * Last raw reading, starting at the origin. It changes on every handled event even when
     * nothing is buffered, so distance is measured between consecutive events, not from the last
     * buffered one.
     */
    private var lastX: Double = 0.0
    private var lastY: Double = 0.0
    private var lastZ: Double = 0.0

    /**
     * Cached copy of the settings threshold, refreshed in configure.
     */
    private var threshold = accelerometerSettings.threshold

    @Synchronized
    override fun configure(configurationRepository: ConfigurationRepository) {
        super.configure(configurationRepository)
        // Read again after the base configuration so the cached threshold follows the settings
        // rather than keeping its value from construction.
        this.threshold = accelerometerSettings.threshold
    }

    @Throws(JSONException::class)
    override fun handleSensorChange(event: SensorEvent) {
        val (xOri, yOri, zOri) = event.values
        // Uses raw values, before rounding. For example, a last reading of (0,0,0) and a new one
        // of (3,4,0) give a diff of 5, which is buffered when the threshold is 5 or less.
        var diff = sqrt((xOri - lastX).pow(2) + (yOri - lastY).pow(2) + (zOri - lastZ).pow(2))
        lastX = xOri.toDouble()
        lastY = yOri.toDouble()
        lastZ = zOri.toDouble()
        val x: Double = utils.roundToPrecision(xOri.toDouble(), sensorPrecision)
        val y: Double = utils.roundToPrecision(yOri.toDouble(), sensorPrecision)
        val z: Double = utils.roundToPrecision(zOri.toDouble(), sensorPrecision)
        //Only record if important delta value
        if (diff >= threshold) {
            val eventId: Long = currentEventId
            addToBuffer(AccelerometerEventModel(contextIDCache.get(), eventId, utils.normalizeTimestamp(event.timestamp), x, y, z))
        }
    }


    /**
     * On top of the base checks, accepts only events that carry exactly three values, the x, y and
     * z that handleSensorChange reads.
     */
    override fun shouldRecordSample(event: SensorEvent): Boolean = super.shouldRecordSample(event) && event.values.size == 3

    override fun start() {
        // A second start without a stop logs a warning and throws InvalidOperationException before
        // the base start runs.
        if (isStarted) {
            Logger.getInstance().warn("Accelerometer events collector is already started. Aborting the start operation.")
            throw InvalidOperationException("Accelerometer events collector is already started. Aborting the start operation.")
        }
        super.start()
        // Set only after the base start returns, so a start that throws leaves the flag false.
        isStarted = true
    }
    override fun stop() {
        // Clearing the flag lets a later start go ahead.
        super.stop()
        this.isStarted = false
    }

    override val sensorType: Int
        get() = Sensor.TYPE_ACCELEROMETER
    override val sensorTypeString: String
        get() = "android.sensor.accelerometer"
    override val friendlyName: String
        get() = "accelerometerEvents"

    override val collectorID: CollectorId
        get() = CollectorId.AccelerometerEvents
    override val configKey: CollectorConfigKey
        get() = CollectorConfigKey.isAccelerometerEvents
    override val sensorFriendlyName: String
        get() = ACCELEROMETER_SENSOR_FRIENDLY_NAME

}
