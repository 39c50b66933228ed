/*
 * Base class for a time-zone collector supplied by the app, with ID Timezone, name "time_zone" and
 * config key enableTimeZoneFeature; the subclass provides getCollectedItem, and collectItem maps
 * it to the SDK's TimeZoneModel.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.timeZone;

import com.meltatec.client.android.sdk.collection.collectors.os.timezone.TimeZoneModel;
import com.meltatec.client.android.sdk.contract.externalCollectors.OnDemandCollectorEx;

import session.CollectorConfigKey;
import session.CollectorId;

import org.jetbrains.annotations.NotNull;

public abstract class TimeZoneCollectorEx extends OnDemandCollectorEx {
    @Override
    @NotNull
    public CollectorId getCollectorID() {
        return CollectorId.Timezone;
    }

    @Override
    @NotNull
    public String getFriendlyName() {
        return "time_zone";
    }

    @Override
    @NotNull
    public CollectorConfigKey getConfigKey() {
        return CollectorConfigKey.enableTimeZoneFeature;
    }

    public abstract TimeZoneModelEx getCollectedItem();

    @Override
    public TimeZoneModel collectItem(){
        TimeZoneModelEx timeZoneModelEx = getCollectedItem();
        // Only the offset is carried over; a null external item produces a null model.
        return (timeZoneModelEx != null) ? new TimeZoneModel(timeZoneModelEx.getTimezoneOffset()) : null;
    }
}
