/*
 * The values that StateService.update records and posts in a StateChangedEvent.
 */
package com.meltatec.client.android.sdk.core.lifecycle

/**
 * The SDK's state inside the SDK.
 */
enum class State {
    STOPPED,
    STARTING,
    STARTED,
    PAUSED,
    FAULTED
}
