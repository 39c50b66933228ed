/*
 * Event that carries a list of permission name strings as a BackendEvent.
 */
package com.meltatec.client.android.sdk.events

import backend.BackendEvent

class PermissionsGrantedEvent(val permissionsGranted: List<String>): BackendEvent
