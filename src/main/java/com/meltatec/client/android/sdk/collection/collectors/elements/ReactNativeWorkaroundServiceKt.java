/*
 * Holds three fully qualified view class names as string constants. Comparing against strings
 * needs no compile-time dependency on those libraries.
 */
package com.meltatec.client.android.sdk.collection.collectors.elements;

import org.jetbrains.annotations.NotNull;

public final class ReactNativeWorkaroundServiceKt {
    @NotNull
    public static final String reactEditTextClassName = "com.facebook.react.views.textinput.ReactEditText";
    @NotNull
    public static final String reactCameraClassName = "com.rncamerakit.CKCamera";
    @NotNull
    public static final String previewViewClassName = "androidx.camera.view.PreviewView";
}
