/*
 * Builds a DataWupMessage from a message type, a subtype, a collection of data items, and the
 * listener that receives the transmission outcome. Implementations may throw IOException or
 * JSONException, so callers must handle both.
 */
package com.meltatec.client.android.sdk.backend.communication.messaging.dataWupMessageFactory;

import com.meltatec.client.android.sdk.backend.DataItem;
import com.meltatec.client.android.sdk.backend.communication.ITransmissionResultListener;
import com.meltatec.client.android.sdk.backend.communication.messaging.wupMessages.DataWupMessage;

import java.io.IOException;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public interface IDataWupMessageFactory {

    @NotNull
    DataWupMessage create(@NotNull DataWupMessageType dataWupMessageType,
                          @NotNull IDataWupMessageSubType dataWupMessageSubType,
                          @NotNull ITransmissionResultListener transmissionResultListener,
                          @NotNull Collection<DataItem> itemsToSend) throws IOException, JSONException;

}
