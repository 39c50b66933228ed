/*
 * A group counts as existing exactly when the inherited isGroupValid check passes for the given
 * external collectors.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.group

import com.meltatec.android.commonsdk.collection.collectors.Collector

class ElementGroup(groupType: GroupType,collectorsGroup: List<String>): BcGroup(groupType, collectorsGroup) {
    override fun isGroupExist(externalCollectors: List<Collector>): Boolean {
        return isGroupValid(externalCollectors)
    }
}
