/*
 * Returns the groupType names of every configured group whose isGroupExist check fails for the
 * given collectors. An empty list means all groups passed.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.group

import com.meltatec.android.commonsdk.collection.collectors.Collector

class ExternalCollectorsGroupService(private val groupList: List<BcGroup>) {

    fun getInvalidGroupList(externalCollectors: List<Collector>): List<String> {
        return groupList.filter {
            !it.isGroupExist(externalCollectors)
        }.map { bcGroup: BcGroup -> bcGroup.groupType.name }
    }
}
