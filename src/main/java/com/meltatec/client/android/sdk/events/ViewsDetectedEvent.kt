/*
 * Event that bundles a root View, a collection of views, Resources and an Activity that may be
 * null, as a BackendEvent.
 */
package com.meltatec.client.android.sdk.events

import android.app.Activity
import android.content.res.Resources
import android.view.View
import backend.BackendEvent

class ViewsDetectedEvent(val activity: Activity?,
                         val rootView: View,
                         val views: Collection<View>,
                         val resources: Resources) : BackendEvent
