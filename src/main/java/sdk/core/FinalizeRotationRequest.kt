/*
 * Describes the finalize_rotation request, sent to /finalizeRotation and marked not secure;
 * everything else comes from SessionRequestData.
 */
package sdk.core

import android.content.Context

class FinalizeRotationRequest(context: Context) : SessionRequestData(context) {
    override fun getRequestType(): String {
        return "finalize_rotation"
    }

    override fun getPath(): String {
        return "/finalizeRotation"
    }

    override fun isSecure(): Boolean {
        return false
    }
}
