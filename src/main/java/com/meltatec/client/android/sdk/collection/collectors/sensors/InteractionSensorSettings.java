/*
 * Adds the precision and the touch-gating flag to the sampling settings;
 * InteractionRelativeSensorCollector reads both.
 */
package com.meltatec.client.android.sdk.collection.collectors.sensors;

/**
 * Settings of a motion sensor: the decimals kept of each value, and whether samples are kept only
 * around the user's interactions.
 */
public abstract class InteractionSensorSettings extends SensorCollectorSettings {
    public abstract int getSensorPrecision();

    public abstract boolean isMotionAroundTouch();
}
