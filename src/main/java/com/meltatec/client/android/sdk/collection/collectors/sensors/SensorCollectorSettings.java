/*
 * Abstract getters that subclasses implement; the sensor collector throttles with the period and
 * registers with the delay.
 */
package com.meltatec.client.android.sdk.collection.collectors.sensors;

/**
 * How a sensor is sampled: the shortest time between two recorded samples (milliseconds) and the
 * delay at which the sensor is registered (microseconds).
 */
public abstract class SensorCollectorSettings {
    public abstract long getSamplePeriod();

    public abstract int getSensorRegistrationDelay();
}
