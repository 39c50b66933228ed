/*
 * Device model fields, where only name has a default: Build.MODEL.
 */
package sdk.core

import android.os.Build

data class MobileModelData(
    private val id: String? = null,
    private val name: String? = Build.MODEL,
    private val marketingName: String? = null
)
