/*
 * Implements collect for collectors that produce at most one model per request. It logs the
 * collector's name, calls runCollection once, and wraps a non-null result in a one-item list.
 */
package com.meltatec.android.commonsdk.collection.collectors;

import com.meltatec.android.commonsdk.backend.DataModel;
import com.meltatec.client.android.sdk.core.exceptions.OperationFailedException;
import logging.Logger;

import java.net.SocketException;
import java.util.Collection;

import kotlin.collections.CollectionsKt;

import org.json.JSONException;

abstract public class OnDemandCollector extends Collector {
    /**
     * Called once per collect. Its declared exceptions only matter to code that calls it directly
     * instead of going through collect.
     */
    public abstract DataModel runCollection()
            throws OperationFailedException, SocketException, JSONException;

    @Override
    public Collection<DataModel> collect() {
        Logger.getInstance().debug("collecting " + getFriendlyName());
        // Any Throwable from runCollection, including Errors, is logged and turned into null, so a
        // failing collector never throws out of collect.
        try {
            final DataModel result = runCollection();
            // A null model yields null, not an empty collection, so callers must handle null.
            return result != null ? CollectionsKt.listOf(result) : null;
        } catch (final Throwable e) {
            Logger.getInstance().error("An error has occurred while collecting the " + getFriendlyName() + " collector", e);
            return null;
        }
    }
}
