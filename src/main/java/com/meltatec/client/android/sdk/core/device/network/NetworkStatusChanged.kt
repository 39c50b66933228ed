package com.meltatec.client.android.sdk.core.device.network

/**
 * The network became available or was lost.
 */
class NetworkStatusChanged(val isNetworkAvailable: Boolean)
