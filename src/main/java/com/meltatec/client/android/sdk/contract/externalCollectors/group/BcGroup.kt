/*
 * Subclasses decide whether a group is present; isGroupValid accepts a list holding none or all of
 * the group's keys.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.group

import com.meltatec.android.commonsdk.collection.collectors.Collector

/**
 * External collectors that must come together: all of the group or none of it.
 */
abstract class BcGroup(val groupType: GroupType, private val collectorsGroup: List<String>) {
    abstract fun isGroupExist(externalCollectors: List<Collector>): Boolean

    fun isGroupValid(externalCollectors: List<Collector>): Boolean {
        // Group [a, b, c] with only a and b given: 2 of 3, so invalid.
        val present = externalCollectors.map { it.collectorID.key() }.filter { it in collectorsGroup }.toSet()
        return present.isEmpty() || present.size == collectorsGroup.size
    }
}
