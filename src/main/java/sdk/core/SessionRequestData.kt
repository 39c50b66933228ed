package sdk.core

import android.content.Context
import com.google.gson.Gson
import java.time.Instant
import java.util.UUID

/**
 * Gson serializes this request from its fields, so renaming or retyping a field changes the JSON
 * sent.
 */
abstract class SessionRequestData(
    context: Context
) {
    private var sessionId: String = UUID.randomUUID().toString()
    private var configId: String? = null
    private var endpoint: String? = null
    // epoch seconds, two minutes after creation
    private val expiresAt = Instant.now().epochSecond + 120
    private var pushToken: String? = null
    private var regionCode: String? = null
    private var clientId: String? = null

    init {
        loadSettings(context)
    }

    open fun loadSettings(context: Context) {
        regionCode = DeviceInfo.getDeviceId(context)
        configId = DataManager.getOrCreate(context).getUserJwt()
        // Endpoint and clientId are read only when no user JWT is stored. Otherwise they stay
        // null.
        if (configId == null) {
            endpoint = DataManager.getOrCreate(context).getMobileDeviceId()
            clientId = DataManager.getOrCreate(context).getInstalledAppId()
        }
    }

    fun setSessionId(sessionId: String) {
        this.sessionId = sessionId
    }

    /**
     * The id of the key that signs the request, sent under the field name pushToken.
     */
    fun setKeyId(keyId: String?) {
        this.pushToken = keyId
    }

    /**
     * The mobile device id, read into the field endpoint when no user JWT is stored.
     */
    fun getMobileDeviceId(): String? {
        return endpoint
    }

    fun toJson(): String {
        // Subclass fields are included, because Gson reflects on the runtime class.
        return Gson().toJson(this)
    }

    abstract fun isSecure(): Boolean

    abstract fun getRequestType(): String

    abstract fun getPath(): String
}
