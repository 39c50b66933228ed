/*
 * Host-supplied sensor names, like those SensorService.supportedSensors returns.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.sensorList

data class SensorListModelEx(val sensorList: List<String>)
