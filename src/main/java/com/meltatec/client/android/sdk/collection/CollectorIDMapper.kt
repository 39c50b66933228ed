package com.meltatec.client.android.sdk.collection

import com.meltatec.client.android.sdk.contract.BCCollectorID
import session.CollectorId

/** The internal ids of the host's external collectors (the two enums share their names). */
fun mapExternalToInternalCollectorsIds(collectors: List<BCCollectorID>): Iterable<CollectorId> =
    collectors.map { CollectorId.valueOf(it.name) }
