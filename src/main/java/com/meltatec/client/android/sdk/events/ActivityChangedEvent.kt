/*
 * Event that carries an Android Activity instance as a BackendEvent.
 */
package com.meltatec.client.android.sdk.events

import android.app.Activity
import backend.BackendEvent

class ActivityChangedEvent(
        val activity: Activity
): BackendEvent
