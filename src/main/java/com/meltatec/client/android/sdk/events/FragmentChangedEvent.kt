/*
 * Event that carries an androidx Fragment instance as a BackendEvent.
 */
package com.meltatec.client.android.sdk.events

import androidx.fragment.app.Fragment
import backend.BackendEvent

class FragmentChangedEvent(
        val fragment: Fragment
): BackendEvent
