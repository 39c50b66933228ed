/*
 * Converts an externally supplied battery reading into the SDK's BatteryStatusModel. A subclass
 * provides a BatteryStatusModelEx, and collectItem adds the current event ID, the cached context
 * ID and the wall-clock time. The collector reports the BatteryStatus ID, the battery_status name
 * and the isBatteryStatusEvents config key.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.continuousCollectors.batteryStatus;

import com.meltatec.client.android.sdk.collection.collectors.hardware.BatteryStatusModel;
import com.meltatec.client.android.sdk.contract.externalCollectors.OnDemandCollectorEx;

import session.CollectorConfigKey;
import session.CollectorId;

import org.jetbrains.annotations.NotNull;

public abstract class BatteryStatusCollectorEx extends OnDemandCollectorEx {
    public abstract BatteryStatusModelEx getCollectedItem();

    @Override
    public BatteryStatusModel collectItem() {
        BatteryStatusModelEx collectedItem = getCollectedItem();
        // If the subclass returns null, this method returns null instead of building a model with
        // placeholder values.
        if (collectedItem != null) {
            long eventID = getCurrentEventId();
            int contextID = getContextIDCache().get();

            // The timestamp records when collectItem ran, not when the subclass read the battery.
            // Charge level, charging flag and power source are copied as given.
            return new BatteryStatusModel(
                    contextID,
                    eventID,
                    System.currentTimeMillis(),
                    collectedItem.getChargeLevel(),
                    collectedItem.isCharging(),
                    collectedItem.getPowerSource());
        }
        return null;
    }

    @NotNull
    @Override
    public CollectorId getCollectorID() {
        return CollectorId.BatteryStatus;
    }

    @Override
    public @NotNull String getFriendlyName() {
        return "battery_status";
    }

    @NotNull
    @Override
    public CollectorConfigKey getConfigKey() {
        return CollectorConfigKey.isBatteryStatusEvents;
    }
}
