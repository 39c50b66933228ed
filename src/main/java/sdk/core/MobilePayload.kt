/*
 * Builds a short-lived JSON payload of app, device and stored identifier values, each read once
 * when the object is constructed, then serializes it with Gson.
 */
package sdk.core

import android.content.Context
import com.google.gson.Gson
import java.time.Instant
import java.util.UUID

internal data class MobilePayload(@Transient private val context: Context) {
    private val appInfo = AppInfo(MobilePayloadApplicationModel(context.packageName))
    private val deviceFingerprint: String = DeviceInfo.getDeviceId(context)
    /**
     * These values come from the DataManager instance for this context. Each JSON key is the field
     * name, not the getter's name.
     */
    private val clientKey = DataManager.getOrCreate(context).getInstalledAppId()
    private val sdkSignature = DataManager.getOrCreate(context).getMobileDeviceId()
    /**
     * Each instance gets its own random id.
     */
    private val requestId: String = UUID.randomUUID().toString()
    private val appVersion = DataManager.getOrCreate(context).getSigningKey()
    private val deviceModel = DataManager.getOrCreate(context).getUserJwt()

    // Epoch seconds, two minutes after creation
    private val expiresAt = Instant.now().epochSecond + 120

    fun toJson(): String = Gson().toJson(this)
}
