/*
 * Five states: stopped, starting, started, paused and faulted.
 */
package com.meltatec.client.android.sdk.contract

/**
 * The SDK's state, as the host sees it.
 */
enum class State {
    STOPPED,
    STARTING,
    STARTED,
    PAUSED,
    FAULTED
}
