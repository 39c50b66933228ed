/*
 * Contract for objects that attach to and detach from a non-null Android View.
 */
package com.meltatec.client.android.sdk.collection.collectors.touch;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public interface ViewObserver {
    void attach(@NotNull View view);
    void detach(@NotNull View view);
}
