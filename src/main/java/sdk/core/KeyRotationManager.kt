/*
 * Rotates the device keys when the main region orders it. The steps must run in order:
 * initHandlerList creates fresh signers, populateKeyPairs gives each one a key pair, and
 * createRotationRequest builds and signs the public-key update, which is then dispatched with
 * PublicKeyUpdateCallback. The rotationInProgress flag stops a second run from starting. In this
 * class it is cleared only when an exception aborts the run, and the keys made so far are then
 * deleted. A NOT_COMPLETED status skips key creation and sends only the finalize request.
 */
package sdk.core

import android.content.Context
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class KeyRotationManager(
    private val context: Context
) {
    /**
     * Holds only the handlers made by the latest initHandlerList; deleteNewKeys walks this list.
     */
    private var list: LinkedList<DeviceKeyHolder> = LinkedList()
    /**
     * These are lateinit and set in initHandlerList. The ES handler is set only when the algorithm
     * is ES256, so reading it otherwise throws UninitializedPropertyAccessException.
     */
    private lateinit var esRotationHandler: DeviceKeyHolder
    private lateinit var rsaRotationHandler: DeviceKeyHolder
    private val keyHandlerFactory = SignerFactory(context)
    val logger: Logger = LoggerFactory.getLogger(KeyRotationManager::class.java)
    /**
     * compareAndSet(false, true) lets only one caller move the flag from false to true, so only
     * one rotation can start at a time.
     */
    val rotationInProgress: AtomicBoolean = AtomicBoolean(false)

    /**
     * Needs initHandlerList and populateKeyPairs to have run first. The signing key follows
     * getJwtSa: EC for "ES256", RSA for anything else, including null. The encryption key always
     * comes from the RSA handler.
     */
    fun createRotationRequest(): PublicKeyUpdateRequest {
        val request = PublicKeyUpdateRequest(context)

        val keyAlg = DataManager.getOrCreate(context).getJwtSa()
        val useES = keyAlg == "ES256"
        if (useES) {
            request.publicKeyAlg = "EC"
            request.publicKey = esRotationHandler.encodedPublicKey
            request.publicKeyId = esRotationHandler.keyAlias
        } else {
            request.publicKeyAlg = "RSA"
            request.publicKey = rsaRotationHandler.encodedPublicKey
            request.publicKeyId = rsaRotationHandler.keyAlias
        }

        request.encPublicKey = rsaRotationHandler.encodedPublicKey
        request.encPublicKeyChallenge = rsaRotationHandler.keyAlias

        // The algorithm is read again here. The private key that signs must belong to the same
        // handler whose public key went into the request above.
        val rotationHandler =
            (if (DataManager.getOrCreate(context).getJwtSa() == "ES256") esRotationHandler else rsaRotationHandler)
        val signature = JwtHelper.signUpdatePublicKeyRequest(context, request, rotationHandler.keyPair.private)
        request.signature = signature

        return request
    }

    fun rotateKeys(keyRotationStatus: String, geoCode: String) {
        logger.info("flow=[KEY_ROTATION] message=\"received an order to rotate keys with keyRotationStatus $keyRotationStatus\"")

        // Only an order coming from the main region is trusted.
        val requestRegion = RegionUtils.regionFromServerValue(geoCode)
        // A status from an unknown geo code (null region) or from a region other than the stored
        // main region is ignored.
        if (requestRegion == null || requestRegion != DataManager.getOrCreate(context).getRegion()) {
            logger.info("flow=[KEY_ROTATION] message=\"No need to rotate since not initiated from trusted region\"")
            return
        }

        // Make sure that no other rotation is running before proceeding.
        if (!rotationInProgress.compareAndSet(false, true)) {
            // Reached when compareAndSet found the flag already true. The running rotation is left
            // alone.
            logger.warn("flow=[KEY_ROTATION] message=\"key rotation tries to start another process, while the previous one is not finished yet\"")
            return
        }

        try {
            // On this path no new keys are created, and the flag stays set after the return.
            if (RegionStatusLookup.fromName(keyRotationStatus) == RegionStatus.NOT_COMPLETED) {
                RequestDispatcher.getOrCreate(context)
                    .dispatch(FinalizeRotationRequest(context), FinalizeRotationCallback(this))
                return
            }

            this.initHandlerList()

            logger.info("flow=[KEY_ROTATION] message=\"start keys rotation\"")
            this.populateKeyPairs()

            // Key pairs are ready, send the public key update request.
            val keyUpdateRequest = this.createRotationRequest()
            RequestDispatcher.getOrCreate(context)
                .dispatch(keyUpdateRequest, PublicKeyUpdateCallback(keyUpdateRequest, this))
        } catch (ex: Exception) {
            // Deletes the keys made before the failure and clears the flag, so a later order can
            // start a new rotation.
            logger.error("flow=[KEY_ROTATION] message=exception in key rotation process: $ex")
            this.deleteNewKeys()
            rotationInProgress.set(false)
        }
    }

    /**
     * Sends the request that finalizes a pending key rotation.
     */
    fun finalizeRotation() {
        RequestDispatcher.getOrCreate(context)
            .dispatch(FinalizeRotationRequest(context), FinalizeRotationCallback(this))
    }

    /**
     * Calls deleteKeyPair() on every handler created by initHandlerList, then empties the list.
     */
    fun deleteNewKeys() {
        logger.debug("flow=[KEY_ROTATION] message=\"delete new keys on failure\"")
        var it: MutableIterator<DeviceKeyHolder?> = list.iterator()
        while (it.hasNext()) {
            var keyHandler = it.next()
            keyHandler!!.deleteKeyPair()
        }
        list.clear()
    }

    fun initHandlerList() {
        logger.debug("flow=[KEY_ROTATION] message=\"initialize handler list\"")
        // A new list replaces the old one, so deleteNewKeys can no longer reach handlers from an
        // earlier run.
        this.list = LinkedList<DeviceKeyHolder>()
        val keyAlg = DataManager.getOrCreate(context).getJwtSa()
        // The RSA signer is always created. The EC signer is added first only for ES256, so the
        // list holds one or two handlers.
        if (keyAlg == "ES256") {
            esRotationHandler = keyHandlerFactory.createSigner(keyType = "ES256")
            list.add(esRotationHandler)
        }
        rsaRotationHandler = keyHandlerFactory.createSigner(keyType = "RS256")
        list.add(rsaRotationHandler)
    }

    /**
     * The log message calls this step creating the key pair, and generateKeyPair() is called once per listed
     * handler, in list order.
     */
    fun populateKeyPairs() {
        logger.debug("flow=[KEY_ROTATION] message=\"populate new key-pair in each handler\"")
        var it: MutableIterator<DeviceKeyHolder?> = list.iterator()
        while (it.hasNext()) {
            val keyHandler = it.next()!!
            logger.debug("flow=[KEY_ROTATION] message=\"creating key-pair for " + keyHandler.alias + "\"")
            keyHandler.generateKeyPair()
        }
    }

    companion object {
        private var instance: KeyRotationManager? = null

        /**
         * Creates the instance lazily on the first call and keeps that call's context. Later calls
         * return the same instance and ignore their context.
         */
        fun getOrCreate(context: Context): KeyRotationManager {
            if (instance == null) {
                instance = KeyRotationManager(context = context)
            }
            return instance!!
        }
    }

}
