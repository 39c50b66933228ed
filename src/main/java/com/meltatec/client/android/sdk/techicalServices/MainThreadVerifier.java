/*
 * Guard that throws InvalidThreadException unless it is called on the Android main thread, which
 * it finds by comparing the current thread with the main Looper's thread.
 */
package com.meltatec.client.android.sdk.techicalServices;

import android.os.Looper;

import com.meltatec.client.android.sdk.core.exceptions.InvalidThreadException;

import org.jetbrains.annotations.NotNull;

public final class MainThreadVerifier {
    @NotNull
    public static final MainThreadVerifier INSTANCE = new MainThreadVerifier();

    private MainThreadVerifier() {
    }

    /**
     * Static, so callers can invoke it without going through INSTANCE.
     */
    public static final void verify() throws InvalidThreadException {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new InvalidThreadException("Current thread should be the main thread");
        }
    }
}
