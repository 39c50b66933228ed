/*
 * Subclasses name the sensor and turn each kept event into a model for addToBuffer. start claims
 * the sensor type at the gate keeper, then registers for events on the given handler; stop
 * unregisters and releases the claim. Every event is throttled by shouldRecordSample before
 * handleSensorChange runs.
 */
package com.meltatec.client.android.sdk.collection

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.os.Handler
import com.meltatec.android.commonsdk.backend.DataModel
import com.meltatec.android.commonsdk.collection.collectors.BaseCollector
import com.meltatec.client.android.sdk.collection.collectors.sensors.InteractionSensorSettings
import com.meltatec.client.android.sdk.events.EventsSubscriber
import configuration.ConfigurationRepository
import logging.Logger
import session.HistoryBuffer
import utils.CollectorUtils

/**
 * A motion-sensor collector: listens to its sensor on the sensor thread, keeps at most one sample per
 * sample period, and queues the models that the subclass makes of them. When the configuration asks
 * for motion around touches only, the samples wait in the history buffer instead.
 */
abstract class InteractionRelativeSensorCollector<T : DataModel>(
    private val historyBuffer: HistoryBuffer,
    private val sensorService: SensorService,
    private val sensorGateKeeper: SensorGateKeeper,
    private val sensorThreadHandler: Handler,
    protected val utils: CollectorUtils,
    private val eventsSubscriber: EventsSubscriber,
    private val settings: InteractionSensorSettings
) : BaseCollector(), SensorEventListener {

    abstract val sensorType: Int
    abstract val sensorTypeString: String
    abstract val sensorFriendlyName: String

    /**
     * Read from settings at construction and refreshed by configure; protected so subclasses can
     * read the cached value.
     */
    protected var sensorPrecision: Int = settings.sensorPrecision
        private set

    private var lastSampleTime = 0L

    @Throws(org.json.JSONException::class)
    abstract fun handleSensorChange(event: SensorEvent)

    /**
     * Keeps an event only if its normalized time is at least a sample period after the last kept
     * one: with period 100 and last kept 1000, an event at 1050 is dropped, and one at 1100 is
     * kept and becomes the last.
     */
    open fun shouldRecordSample(event: SensorEvent): Boolean {
        val now = utils.normalizeTimestamp(event.timestamp)
        if (now - lastSampleTime < settings.samplePeriod) {
            return false
        }
        lastSampleTime = now
        return true
    }

    override fun configure(configurationRepository: ConfigurationRepository) {
        sensorPrecision = settings.sensorPrecision
    }

    override fun start() {
        // A second collector for the same sensor type is refused here and never registers.
        if (!sensorGateKeeper.enter(sensorType)) {
            Logger.getInstance().warn("$sensorFriendlyName sensor is already listened to")
            return
        }
        // A false result (no sensor manager, no such sensor, or a refused registration) is only
        // logged; the claim stays held until stop.
        if (!sensorService.registerListener(this, sensorType, settings.sensorRegistrationDelay, sensorThreadHandler)) {
            Logger.getInstance().debug("$sensorFriendlyName sensor ($sensorTypeString) is not available")
        }
    }

    override fun stop() {
        sensorService.unregisterListener(this)
        sensorGateKeeper.exit(sensorType)
    }

    protected fun addToBuffer(item: T) {
        historyBuffer.add(item)
        if (!settings.isMotionAroundTouch) {
            // The buffer is drained in full each time, so without touch gating every sample is
            // queued as soon as it is added.
            historyBuffer.drain().forEach { addToQueue(it as DataModel) }
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Throwables from one sample are logged, not thrown into the sensor thread's looper, so a
        // bad event does not end collection.
        try {
            if (shouldRecordSample(event)) {
                handleSensorChange(event)
            }
        } catch (ex: Throwable) {
            Logger.getInstance().error("An error has occurred while collecting $sensorFriendlyName events", ex)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
