/*
 * Kinds of collector group; ELEMENTS is the only one.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.group

enum class GroupType {
    ELEMENTS
}
