package sdk.core

/**
 * equals and hashCode use only the three constructor values, not metadata hash, expiry or validity. valid
 * stays false until setValid is called.
 */
data class RegionData(
    private val regionPublicKey: String?,
    private var regionJwt: String?,
    private var regionJwtJti: String?
) {
    private var valid: Boolean = false
    /**
     * The region's metadata hash; the field keeps the name it is stored under.
     */
    private var regionUrl: String? = null
    private var expiresAt: Long? = null

    /**
     * The attestation server cache of this region.
     */
    var serverCache: ServerCache? = null

    fun getMetadataHash(): String? {
        return regionUrl
    }

    fun getJwt(): String? {
        return regionJwt
    }

    fun getJwtJti(): String? {
        return regionJwtJti
    }

    fun getPublicKey(): String? {
        return regionPublicKey
    }

    fun getExpiresAt(): Long?{
        return expiresAt
    }

    fun isValid(): Boolean {
        return valid
    }

    fun setMetadataHash(metadataHash: String?) {
        this.regionUrl = metadataHash
    }

    fun setJwt(jwt: String?) {
        this.regionJwt = jwt
    }

    fun setJwtJti(jwtJti: String?) {
        this.regionJwtJti = jwtJti
    }

    fun setExpiresAt(expiresAt: Long?){
        this.expiresAt = expiresAt
    }

    fun setValid(valid: Boolean) {
        this.valid = valid
    }
}
