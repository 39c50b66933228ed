/*
 * Maps a menu item to a clipboard action by matching its ID against the platform copy, paste and
 * cut IDs, falling back to UNKNOWN.
 */
package com.meltatec.client.android.sdk.collection.collectors.clipboard

import android.view.MenuItem

enum class ClipEventType {
    COPY,
    PASTE,
    CUT,
    UNKNOWN;

    companion object {
        fun getEventType(item: MenuItem): ClipEventType =
            when (item.itemId) {
                android.R.id.copy -> COPY
                android.R.id.paste -> PASTE
                android.R.id.cut -> CUT
                else -> UNKNOWN
            }
    }
}
