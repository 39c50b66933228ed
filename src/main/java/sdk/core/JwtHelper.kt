/*
 * Builds and checks the JSON Web Signatures exchanged with the server, using jose4j and state kept
 * in the shared DataManager. signRequest and signPayload send an unsigned JWT while no server
 * public key is stored, and otherwise go through signJwt, which loads either an RSA private key or
 * an EC private key from the Android key store. signUpdatePublicKeyRequest signs with a private
 * key supplied by the caller. verifyJwt checks a three-part response against the RSA public key
 * stored for the responding region and returns the decoded payload, while decodeUnverifiedPayload
 * only decodes it. addSecurityProvider runs before the signing key is set, so that the signature
 * provider follows the order of the registered security providers.
 */
package sdk.core

import android.content.Context
import android.util.Base64
import com.google.gson.Gson
import org.jose4j.jca.ProviderContext
import org.jose4j.jwa.AlgorithmConstraints
import org.jose4j.jws.JsonWebSignature
import org.jose4j.jwt.consumer.JwtConsumerBuilder
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.security.Provider
import java.security.Security
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException
import java.security.spec.X509EncodedKeySpec
import java.util.UUID

object JwtHelper {

    /**
     * Created on first access through JwtHelperLoggerProvider.
     */
    val logger by lazy(JwtHelperLoggerProvider)

    /**
     * Signs with the private key the caller passes in and makes no server-public-key check, so it
     * always produces a signed JWT, unlike signRequest and signPayload.
     */
    fun signUpdatePublicKeyRequest(
        context: Context,
        updatePublicKeyRequest: PublicKeyUpdateRequest,
        privateKey: PrivateKey,
    ): String {

        val publicKey = updatePublicKeyRequest.publicKey
        val publicKeyAlg = updatePublicKeyRequest.publicKeyAlg
        val publicKeyId = updatePublicKeyRequest.publicKeyId
        val encPublicKey = updatePublicKeyRequest.encPublicKey
        val encPublicKeyChallenge = updatePublicKeyRequest.encPublicKeyChallenge
        // The payload merges the request's key fields with the device identity and the stored user
        // JWT, installed app id and mobile device id; any of the stored values may be null.
        val deviceIdentity = DeviceInfo.getDeviceId(context)
        val dataManager = DataManager.getOrCreate(context)
        val userJwt = dataManager.getUserJwt()
        val requestPublicKeyId = updatePublicKeyRequest.publicKeyId
        val installedAppId = dataManager.getInstalledAppId()
        val mobileDeviceId = dataManager.getMobileDeviceId()
        val updatePublicKeyRequestData =
            PublicKeyUpdatePayload(
                publicKey,
                publicKeyAlg,
                publicKeyId,
                encPublicKey,
                encPublicKeyChallenge,
                deviceIdentity,
                userJwt,
                requestPublicKeyId,
                installedAppId,
                mobileDeviceId
            )
        val jwtBuilder = JsonWebSignature()
        jwtBuilder.setHeader("", "")
        jwtBuilder.setAlgorithmHeaderValue(
            if (dataManager.getJwtSa() == null) "" else ""
        )
        val deviceId = dataManager.getMobileDeviceId()

        // The device id header is added only once a mobile device id has been stored.
        if (deviceId != null) {
            jwtBuilder.setHeader("", dataManager.getMobileDeviceId())
        }
        jwtBuilder.setHeader("", updatePublicKeyRequest.publicKeyId)
        jwtBuilder.setPayload(updatePublicKeyRequestData.toJson())
        // The provider context has to be in place before serialization, because jose4j computes
        // the signature inside compactSerialization.
        addSecurityProvider(jwtBuilder)
        jwtBuilder.setKey(privateKey)

        return jwtBuilder.compactSerialization
    }

    /**
     * Signs SessionRequestData with the device signing key.
     * If the device is not trusted, the cached JWT SA value is cleared and
     * an unsigned JWT ("none" algorithm) is returned instead.
     *
     * @param context Context is used to retrieve Keystore certificate or Key from AppPreferences.
     * @param request SessionRequestData.
     * @return Signed SessionRequestData which is JWT packet.
     */
    fun signRequest(context: Context, request: SessionRequestData): String {
        val dataManager = DataManager.getOrCreate(context)
        var jws: String

        // With no server public key stored, the request cannot be signed.
        if (dataManager.getServerPublicKey() == null) {
            logger.debug("flow=[CREATE_JWT] message=\"Device is not trusted, unable to sign request\"")
            // device is not trusted: clear the stored value and send an unsigned JWT
            dataManager.cachedJwtSa = ""
            // The empty value is also written to encrypted preferences, so the stored copy matches
            // the in-memory cache.
            PreferenceWriter.saveEncryptedPreference(
                dataManager.context,
                dataManager.jwtsaKey, ""
            )
            val joseJwt2 = request.toJson()
            val jwtBuilder = JsonWebSignature()
            jwtBuilder.setHeader("", "")
            jwtBuilder.setAlgorithmHeaderValue("none")
            // Lifting the algorithm constraints lets jose4j accept the none algorithm, so the JWT
            // is serialized with an empty signature part.
            jwtBuilder.setAlgorithmConstraints(AlgorithmConstraints.NO_CONSTRAINTS)
            jwtBuilder.setPayload(joseJwt2)
            jws = jwtBuilder.compactSerialization
        } else {
            // device is trusted: the packet is signed
            val kid = DataManager.getOrCreate(context).getSigningKey()
            // The signing key id is written into the request only when it differs from the
            // request's mobile device id. signJwt then receives both ids and chooses the headers
            // from them.
            if (kid != request.getMobileDeviceId()) {
                request.setKeyId(kid)
            }
            val joseJwt = request.toJson()
            jws = signJwt(context, joseJwt, kid, request.getMobileDeviceId())
        }
        return jws
    }

    /**
     * Applies the same trust check as signRequest to a ready-made payload string. It passes no
     * second id, so signJwt sets only the kid header.
     */
    fun signPayload(context: Context, payload: String): String {
        val dataManager = DataManager.getOrCreate(context)
        var jws: String
        if (dataManager.getServerPublicKey() == null) {
            logger.debug("flow=[CREATE_JWT] message=\"Device is not trusted, unable to sign payload\"")
            // device is not trusted: clear the stored value and send an unsigned JWT
            dataManager.cachedJwtSa = ""
            PreferenceWriter.saveEncryptedPreference(
                dataManager.context,
                dataManager.jwtsaKey, ""
            )
            val jwtBuilder = JsonWebSignature()
            jwtBuilder.setHeader("", "")
            jwtBuilder.setAlgorithmHeaderValue("none")
            jwtBuilder.setAlgorithmConstraints(AlgorithmConstraints.NO_CONSTRAINTS)
            jwtBuilder.setPayload(payload)
            jws = jwtBuilder.compactSerialization
        } else {
            // device is trusted: the packet is signed
            jws = signJwt(context, payload, DataManager.getOrCreate(context).getSigningKey(), null)
        }

        return jws
    }

    /**
     * signs JWT
     *
     * @param context
     * @param payload
     * @param kid - key identifier
     * @param detachedKid - second key identifier; sent separately when it differs from kid.
     *
     * @return - A String; jwt
     *
     * */
    fun signJwt(
        context: Context,
        payload: String?,
        kid: String?,
        detachedKid: String?
    ): String {
        val dataManager = DataManager.getOrCreate(context)
        // The algorithm chosen here also picks the key source below: one value takes the RSA
        // private key from KeyStoreManager, and any other loads the EC key from the Android key
        // store.
        val algorithm = if (dataManager.getJwtSa() == null) "" else ""
        val jwtBuilder = JsonWebSignature()
        jwtBuilder.setHeader("", "")
        jwtBuilder.setAlgorithmHeaderValue(algorithm)
        addSecurityProvider(jwtBuilder)
        if (algorithm.equals("", ignoreCase = true)) {
            val privateKey = KeyStoreManager.getRsaPrivateKey(context)
            jwtBuilder.setKey(privateKey)
        } else {
            // load the EC private key from the Android key store, creating it under a new alias if missing
            var privateKey: PrivateKey? = null
            try {
                val keyStore = KeyStore.getInstance("AndroidKeyStore")
                // The Android key store has to be loaded, with null arguments, before any alias
                // can be looked up.
                keyStore.load(null, null)
                var alias = dataManager.getEcKeyPairAlias()
                // If the stored alias has no entry, a new EC key pair is generated under a random
                // UUID alias. That alias is cached and persisted, so later calls find the same
                // key.
                if (!keyStore.containsAlias(alias)) {
                    KeyStoreManager.logger.info("flow=[KEYSTORE] message=\"EC key alias doesn't exists\"")
                    alias = UUID.randomUUID().toString()
                    KeyStoreManager.generateEcKeyPair(alias)
                    dataManager.cachedEcKeyPairAlias = alias
                    PreferenceWriter.saveEncryptedPreference(
                        dataManager.context,
                        dataManager.ecKpkSaKey, alias
                    )
                }
                privateKey = keyStore.getKey(alias, null) as PrivateKey?
            } catch (e: Exception) {
                // The listed key store and crypto exceptions are only logged, which leaves
                // privateKey null when setKey runs. Any other exception is rethrown to the caller.
                when (e) {
                    is KeyStoreException, is CertificateException, is NoSuchAlgorithmException,
                    is IOException, is UnrecoverableEntryException, is InvalidAlgorithmParameterException,
                    is NoSuchProviderException, is InvalidKeyException ->
                        KeyStoreManager.logger.error(
                            String.format("flow=[KEYSTORE] message=\"Cannot get EC private key, error=%s\"", e)
                        )
                    else -> throw e
                }
            }
            jwtBuilder.setKey(privateKey)
        }
        // Equal ids, including both null, give only a kid header. A non-null detachedKid that
        // differs from kid goes into its own header, and kid becomes the kid. A null detachedKid
        // gives kid alone. For example, kid "a" with detachedKid "b" sets both headers, with "a"
        // as the kid.
        if (kid == detachedKid) {
            jwtBuilder.setKeyIdHeaderValue(detachedKid)
        } else if (detachedKid != null) {
            jwtBuilder.setHeader("", detachedKid)
            jwtBuilder.setKeyIdHeaderValue(kid)
        } else {
            jwtBuilder.setKeyIdHeaderValue(kid)
        }
        jwtBuilder.setPayload(payload)
        return jwtBuilder.compactSerialization
    }

    /**
     * A response that splits on dots into exactly three parts is treated as a signed JWT,
     * verified, and its payload returned. Any other string is logged and returned unchanged.
     */
    fun verifyJwt(context: Context, response: String, regionServerEnum: String): String {
        if (response.split('.').size == 3) {
            logger.debug("flow=[JWT_VERIFICATION] message=\"verifying signed JWT\"")
            var publicKeyStr: String?
            if (!RegionUtils.isKnownRegion(regionServerEnum)) {
                RegionFinder()
                val dataManager = DataManager.getOrCreate(context)
                val pairedRegions = ArrayList(dataManager.getPairedGeos().toList())
                val iterator = pairedRegions.iterator()
                if (iterator.hasNext()) {
                    // any paired region entry makes the lookup fail
                    if (iterator.next().first != null) {
                        throw ClassCastException()
                    }
                    throw NullPointerException()
                }
                publicKeyStr = null
            } else {
                // A known server value is mapped to a Region. When it is the device's current
                // region, the current server public key is used; otherwise the key comes from that
                // region's stored data, which may be missing and so give null.
                val regionFromServerValue: Region = RegionUtils.regionFromServerValue(regionServerEnum)!!
                if (regionFromServerValue == DataManager.getOrCreate(context).getRegion()) {
                    val dataManager = DataManager.getOrCreate(context)
                    publicKeyStr = dataManager.getServerPublicKey()
                } else if (regionFromServerValue == DataManager.getOrCreate(context).getRegion()) {
                    val dataManager = DataManager.getOrCreate(context)
                    publicKeyStr = dataManager.getServerPublicKey()
                } else {
                    val dataManager = DataManager.getOrCreate(context)
                    val regionData = dataManager.getRegionsData().get(regionFromServerValue)
                    publicKeyStr = regionData?.getPublicKey()
                }
            }
            if (publicKeyStr == null) {
                logger.debug("flow=[JWT_VERIFICATION] message=\"no region public key found, checking the response body\"")
                val responseBody =
                    if (response.split('.').size == 3
                    ) String(
                        Base64.decode(
                            response.split('.')[1],
                            Base64.URL_SAFE
                        ), StandardCharsets.UTF_8
                    ) else {
                        logger.warn("flow=[JWT_VERIFICATION] message=\"response received is not a JWT\"")
                        response
                    }
                // without a public key the response is rejected
                val trustResponse = Gson().fromJson(responseBody, TrustResponse::class.java)
                if (trustResponse != null) {
                    throw ClassCastException()
                }
                throw NullPointerException()
            }
            // The stored key is standard Base64 of an X.509 encoded RSA public key, and it becomes
            // the verification key.
            val publicKey =
                Base64.decode(publicKeyStr, Base64.NO_WRAP)
            val rsAkeyFactory = KeyFactory.getInstance("RSA")
            val objPublicKey =
                rsAkeyFactory.generatePublic(X509EncodedKeySpec(publicKey))
            // Only the algorithm permitted here is accepted. process throws when the signature
            // does not verify or the JWT fails the consumer's checks, so the payload below is
            // returned only after it passes.
            val jwtVerifier = JwtConsumerBuilder().setJwsAlgorithmConstraints(AlgorithmConstraints(AlgorithmConstraints.ConstraintType.PERMIT, "")).setVerificationKey(
                objPublicKey
            ).build()
            jwtVerifier.process(response)
            logger.debug("flow=[JWT_VERIFICATION] message=\"signed JWT verified\"")
            // The middle segment is URL-safe Base64, decoded to UTF-8 text.
            return String(
                Base64.decode(
                    response.split('.')[1],
                    Base64.URL_SAFE
                ), StandardCharsets.UTF_8
            )
        }
        logger.warn("flow=[JWT_VERIFICATION] message=\"response received is not a JWT\"")
        return response
    }

    /**
     * Decodes the payload segment of a three-part JWT without checking its signature; any other
     * string is logged and returned as it is.
     */
    fun decodeUnverifiedPayload(unsignedEncodedJwtPayload: String): String {
        if (unsignedEncodedJwtPayload.split('.').size == 3) {
            return String(
                bytes = Base64.decode(
                    unsignedEncodedJwtPayload.split('.')[1],
                    Base64.URL_SAFE
                ), charset = StandardCharsets.UTF_8
            )
        } else {
            logger.warn("flow=[JWT_VERIFICATION] message=\"response received is not a JWT\"")
            return unsignedEncodedJwtPayload
        }
    }

    /**
     * Does nothing when the provider looked up here is not registered. Otherwise it picks the
     * signature provider for this JWS only, leaving global provider order unchanged.
     */
    fun addSecurityProvider(jwtBuilder: JsonWebSignature) {
        if (Security.getProvider("") == null) {
            logger.debug("flow=[JWT_VERIFICATION] message=\"no SC provider found\"")
            return  // no SC provider registered
        }

        // SC provider found, check its priority
        logger.warn("flow=[JWT_VERIFICATION] message=\"SC provider found\"")
        val providers: Array<Provider> = Security.getProviders()
        // getProviders lists providers in preference order, and the loop stops at whichever of the
        // two names appears first. Only when the looked-up provider comes first does signing
        // switch to AndroidKeyStoreBCWorkaround; if neither appears, no context is set.
        for (i in providers.indices) {
            val provider = providers[i]
            if (provider.name == "") {
                // SC provider ranks above the workaround provider, use the workaround
                logger.warn("flow=[JWT_VERIFICATION] message=\"SC provider overrides native provider, using workaround\"")
                val config = ProviderContext()
                config.suppliedKeyProviderContext.setSignatureProvider("AndroidKeyStoreBCWorkaround")
                jwtBuilder.setProviderContext(config)
                break
            } else if (provider.name == "AndroidKeyStoreBCWorkaround") {
                // workaround provider already ranks above the SC provider
                logger.debug("flow=[JWT_VERIFICATION] message=\"SC provider is on low priority\"")
                break
            }
        }
    }
}
