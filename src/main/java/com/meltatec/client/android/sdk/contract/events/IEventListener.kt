package com.meltatec.client.android.sdk.contract.events

/**
 * Marker of the host's listeners of SDK events.
 */
interface IEventListener
