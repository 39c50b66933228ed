/*
 * Declares no members, so subclasses inherit nothing from it.
 */
package com.meltatec.client.android.sdk.collection.collectors.device.audio;

public abstract class AudioBase {
}
