package com.meltatec.client.android.sdk.backend

import com.meltatec.android.commonsdk.backend.DataModel
import session.CollectorId

/**
 * A collected datum waiting to be sent, with the collector that made it.
 */
class DataItem(val collectorId: CollectorId, val model: DataModel)
