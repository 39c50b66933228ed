/*
 * Host-supplied Wi-Fi details; each of the three values is nullable.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.continuousCollectors.wifiInfo

data class WifiInfoModelEx(val ssid: String?, val bssid: String?, val ip: String?)
