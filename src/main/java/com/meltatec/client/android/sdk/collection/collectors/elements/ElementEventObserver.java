/*
 * A single-method callback that receives ElementEventData values through notifyElementEvent.
 */
package com.meltatec.client.android.sdk.collection.collectors.elements;

import org.jetbrains.annotations.NotNull;

public interface ElementEventObserver {

    void notifyElementEvent(@NotNull ElementEventData event);
}
