/*
 * Shared placeholder display model, built once on first access.
 */
package com.meltatec.client.android.sdk.collection.collectors.hardware

val noDisplayPlaceholderModel by lazy { DisplayModel(-1, 0, 0, 0f, 0f) }
