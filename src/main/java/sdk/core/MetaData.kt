/*
 * Gathers OS, model, app, capability and locale details into one object and writes it to JSON with
 * Gson. The context is @Transient, so only the collected fields appear.
 */
package sdk.core

import android.content.Context
import android.os.Build
import com.google.gson.Gson
import java.util.Locale

internal data class MetaData(@Transient private val context: Context) {
    private val config = OsInfo()
    private val mobileModel = MobileModelData()
    private val deviceInfo = AppDetails(context)
    private val networkInfo = DeviceCapabilities(context)
    private val manufacturer: String = Build.MANUFACTURER
    private val apiVersion: String = "2.0"
    private val enabled: Boolean = true
    private val sdkVersion: String = "2.1.1(9240)"
    /**
     * Captured at construction, for example "en-US".
     */
    private val languageTag: String = Locale.getDefault().toLanguageTag()

    fun toJson(): String = Gson().toJson(this)
}
