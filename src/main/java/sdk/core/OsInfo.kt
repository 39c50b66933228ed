package sdk.core

import android.os.Build

/**
 * Operating system type and version of the device
 */
data class OsInfo (
    val type: String = "ANDROID",
    val version: String? = Build.VERSION.RELEASE,
) {
    /**
     * The output is labelled OsData, and a null version prints as "null".
     */
    override fun toString(): String = "OsData(type=$type, version=$version)"
}
