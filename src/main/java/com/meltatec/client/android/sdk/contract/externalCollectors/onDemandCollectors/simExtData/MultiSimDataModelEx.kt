/*
 * Host-supplied multi-SIM data: the layout and one SimDataModelEx per card, with codes as strings
 * unlike SimDataModel's integers.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.simExtData

import com.meltatec.client.android.sdk.collection.collectors.simData.SimType
import com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.simData.SimDataModelEx

data class MultiSimDataModelEx(val simType: SimType, val simDataList: List<SimDataModelEx>)
