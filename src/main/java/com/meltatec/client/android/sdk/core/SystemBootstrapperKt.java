/*
 * Filters the external collector IDs. They are mapped to internal CollectorId values, and any ID
 * whose enum name appears in the disabled-name list is logged as a warning and left out. The rest
 * are returned in mapping order.
 */
package com.meltatec.client.android.sdk.core;

import com.meltatec.client.android.sdk.collection.CollectorIDMapperKt;
import com.meltatec.client.android.sdk.contract.BCCollectorID;

import logging.Logger;
import session.CollectorId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class SystemBootstrapperKt {
    static final List<CollectorId> filterNotOverlapping(List<? extends BCCollectorID> collectors, List<String> disabledCollectorNames) {
        final Iterable<CollectorId> collectorIds = CollectorIDMapperKt.mapExternalToInternalCollectorsIds(collectors);
        final Collection<CollectorId> result = new ArrayList<>();
        Iterator<CollectorId> iterator = collectorIds.iterator();

        while(iterator.hasNext()) {
            final CollectorId collectorId = iterator.next();

            // Matching is exact and case-sensitive on the enum constant name, so "SimData" matches
            // while "sim_data" does not; a duplicate ID from the mapping is checked and added each
            // time.
            boolean disabled = disabledCollectorNames.contains(collectorId.name());
            if (disabled) {
               Logger.getLogger().warn("Ignoring an attempt to disable an external collector: " + collectorId.name());
            }

            if (!disabled) {
                result.add(collectorId);
            }
        }

        return (List<CollectorId>) result;
    }
}
