/*
 * A JSON model whose request ID, expiry and creation time are fixed when it is built. The other
 * fields start null and are filled through their setters.
 */
package sdk.core

import java.time.Instant
import java.util.UUID

class LogUploadPayload : JsonModel() {
    private var nonce: String? = null
    private var state: String? = null
    private var codeChallenge: String? = null
    private var redirectUri: String? = null
    private var scope: String? = null
    private var tokenType: String? = null
    private var audience: String? = null

    /**
     * A random UUID for each payload.
     */
    private val requestId: String = UUID.randomUUID().toString()

    /**
     * Epoch seconds 120 seconds after construction, e.g. a payload built at 1000 expires at 1120.
     */
    private val expiresAt: Long = Instant.now().epochSecond + 120

    /**
     * Epoch milliseconds, unlike expiresAt, which is in seconds.
     */
    private val createdAt: Long = System.currentTimeMillis()

    fun setTokenType(tokenType: String?) {
        this.tokenType = tokenType
    }

    fun setScope(scope: String?) {
        this.scope = scope
    }

    fun setRedirectUri(redirectUri: String?) {
        this.redirectUri = redirectUri
    }

    fun setAudience(audience: String?) {
        this.audience = audience
    }

    fun setNonce(nonce: String?) {
        this.nonce = nonce
    }

    fun setState(state: String?) {
        this.state = state
    }

    fun setCodeChallenge(codeChallenge: String?) {
        this.codeChallenge = codeChallenge
    }
}
