/*
 * Carries the application location that a subclass reports to ApplicationEventsCollectorEx, which
 * turns it into a timestamped ApplicationEventModel.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.continuousCollectors.applicationEvents

import com.meltatec.client.android.sdk.collection.collectors.application.ApplicationLocation

data class ApplicationEventModelEx(
    val applicationLocation: ApplicationLocation
)
