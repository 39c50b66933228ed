package com.meltatec.android.commonsdk.backend

/**
 * Marker of the listeners that BackendEventService notifies.
 */
interface BackendEventListener
