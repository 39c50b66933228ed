/*
 * Describes a secured "update_push_token" request to /updatePushToken, keeping the push token and
 * notification provider given at construction as private fields.
 */
package sdk.core

import android.content.Context

class UpdatePushTokenRequest(
    context: Context,
    pushToken: String,
    notificationProvider: String
) : SessionRequestData(context) {
    override fun getRequestType(): String {
        return "update_push_token"
    }

    override fun getPath(): String {
        return "/updatePushToken"
    }

    override fun isSecure(): Boolean {
        return true
    }

    private val pushToken: String = pushToken
    private val notificationProvider: String = notificationProvider
}
