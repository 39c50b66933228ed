/*
 * Callback for a transmission's outcome: success gets the original text and a Message, error only
 * the original text.
 */
package com.meltatec.client.android.sdk.backend.communication;

import com.meltatec.client.android.sdk.backend.communication.messaging.Message;

import org.jetbrains.annotations.NotNull;

public interface ITransmissionResultListener {
    void onSuccess(@NotNull String originalMessage, @NotNull Message message);

    void onError(@NotNull String originalMessage);
}
