/*
 * Process-wide holder for the SdkInjector, created lazily on first access through getSdkInjector.
 */
package com.meltatec.client.android.sdk.di;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SdkInjectorKt {
    @Nullable
    private static SdkInjector sdkInjectorInstance;

    @NotNull
    public static final SdkInjector getSdkInjector() {
        if (sdkInjectorInstance == null) {
            sdkInjectorInstance = new SdkInjector();
        }
        return sdkInjectorInstance;
    }

    /**
     * Returns the current instance without creating one, so it is null before the first
     * getSdkInjector call or after null is set.
     */
    public static final SdkInjector getSdkInjectorInstance() {
        return sdkInjectorInstance;
    }

    /**
     * Replaces the held injector; setting null makes the next getSdkInjector call build a new one.
     */
    public static final void setSdkInjectorInstance(SdkInjector sdkInjectorInstance) {
        SdkInjectorKt.sdkInjectorInstance = sdkInjectorInstance;
    }
}
