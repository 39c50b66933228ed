/*
 * Host-supplied time zone offset, the one field TimeZoneModel sends.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.timeZone

data class TimeZoneModelEx(val timezoneOffset: Int)
