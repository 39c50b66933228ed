/*
 * Base class for a sensor-list collector supplied by the app, reporting ID SensorList, name
 * "sensor_list" and config key isSensorList; subclasses only provide getCollectedItem.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.sensorList;

import com.meltatec.client.android.sdk.collection.collectors.sensors.sensorlist.SensorListModel;
import com.meltatec.client.android.sdk.contract.externalCollectors.OnDemandCollectorEx;

import session.CollectorConfigKey;
import session.CollectorId;

import org.jetbrains.annotations.NotNull;

public abstract class SensorListCollectorEx extends OnDemandCollectorEx {
    @Override
    @NotNull
    public CollectorId getCollectorID() {
        return CollectorId.SensorList;
    }

    @Override
    @NotNull
    public String getFriendlyName() {
        return "sensor_list";
    }

    @Override
    @NotNull
    public CollectorConfigKey getConfigKey() {
        return CollectorConfigKey.isSensorList;
    }

    /**
     * Called exactly once for each collectItem call; null is allowed and means nothing was
     * collected.
     */
    public abstract SensorListModelEx getCollectedItem();

    @Override
    public SensorListModel collectItem(){
        SensorListModelEx sensorListModelEx = getCollectedItem();
        // A null external item gives a null result; otherwise only its sensor list is copied into
        // a new SensorListModel.
        return (sensorListModelEx != null) ? new SensorListModel(sensorListModelEx.getSensorList()) : null;
    }
}
