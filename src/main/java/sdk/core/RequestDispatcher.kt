/*
 * Routes each request to an HttpCommunicator chosen by the request's type. Geo-bound requests go
 * to the communicator for their geo code. GeosRequest, PublicKeyUpdateRequest and
 * FinalizeRotationRequest use the stored main region, and some request kinds are sent through
 * RegionAggregator. Known region codes resolve through RegionUtils and others through
 * DynamicGeosHolder. When no communicator is found, the callback receives a RegistrationException
 * and nothing is thrown. Log files are uploaded by running an HttpTask on the chosen
 * communicator's background executor.
 */
package sdk.core

import android.content.Context
import java.io.ByteArrayOutputStream
import java.util.NoSuchElementException

class RequestDispatcher(private val context: Context) {
    private val logger by lazy { RequestDispatcherLoggerProvider(this).invoke() }

    /**
     * Searches the known geos with a case-insensitive match. No match turns NoSuchElementException
     * into RegistrationException, which PairingRequest handling passes to the callback.
     */
    private fun resolveManager(geoCode: String): DynamicGeoCommunicator {
        return try {
            DataManager.getOrCreate(context).getKnownGeos().first { it.equals(geoCode, true) } as DynamicGeoCommunicator
        } catch (e: NoSuchElementException) {
            throw RegistrationException()
        }
    }
    /**
     * Only the first type check that matches runs. A request matching none of them is neither sent
     * nor reported to the callback.
     */
    fun dispatch(request: SessionRequestData, callback: ResponseCallback) {
        var manager: HttpCommunicator?

        if (request is TrustRequest) {
            dispatchToRegion(request.region, request, callback)
        } else if (request is PairingRequest) {
            // Only PairingRequest has a second lookup through resolveManager when no communicator
            // is found.
            manager = if (RegionUtils.isKnownRegion(request.geoCode)) {
                val region = RegionUtils.regionFromServerValue(request.geoCode)!!
                RegionUtils.getRegionService(region)
            } else {
                DynamicGeosHolder.findDynamicGeosManager(request.geoCode)
            }

            val resolvedManager = try {
                manager ?: resolveManager(request.geoCode)
            } catch (ex: RegistrationException) {
                callback.onException(ex)
                return
            }
            resolvedManager.sendAsync(context, request, callback)
        } else if (request is FinalizePairingWithPostureRequest) {
            dispatchToRegion(request.geoCode, request, callback)
        } else if (request is FinalizePairingRequest) {
            dispatchToRegion(request.geoCode, request, callback)
        } else if (request is ClaimAuthCodeRequest) {
            dispatchToRegion(request.geoCode, request, callback)
        } else if (request is AuthenticationRequest) {
            dispatchToRegion(request.geoCode, request, callback)
        } else if (request is TestPushTokenRequest) {
            dispatchToRegion(request.geoCode, request, callback)
        } else if (request is UserActionRequest) {
            dispatchToRegion(request.geoCode, request, callback)
        } else if (request is GeosRequest
                || request is PublicKeyUpdateRequest
                || request is FinalizeRotationRequest) {
            // These requests always go to the main region, which is set once trust is established.
            // Without it the callback gets an exception.
            val region = DataManager.getOrCreate(context).getRegion()
            if (region == null) {
                logger.error("flow=[SEND_REQUEST] message=\"the trust wasn't established.\"")
                callback.onException(Throwable("Main region isn't set"))
                return
            }
            val geoCode = regionCode(region = region)
            dispatchToRegion(geoCode, request, callback)
        } else if (request is MetadataRequest
                || request is UpdatePushTokenRequest
                || request is DeviceInfoRequest) {
            RegionAggregator(context).sendRequest(request, callback)
        } else if (request is DevicePostureRequest) {
            // The value from getJti is used as the geo code. When it is null, the request goes
            // through RegionAggregator instead.
            val geoCode = request.getJti()
            if (geoCode != null) {
                dispatchToRegion(geoCode, request, callback)
            } else {
                RegionAggregator(context).sendRequest(request, callback)
            }
        } else if (request is MigrationRequest) {
            val geoCode = regionCode(region = request.provider)
            dispatchToRegion(geoCode, request, callback)
        } else if (request is CheckOtpRequest) {
            // OTP checks go to the geo recorded by the last pairing.
            val pairedGeo = DataManager.getOrCreate(context).getLastGeo()
            if (pairedGeo != null) {
                dispatchToRegion(pairedGeo, request, callback)
            } else {
                callback.onException(Throwable("Device is not paired"))
            }
        }
    }

    private fun regionCode(region: Region): String {
        // This when has no else, so adding a Region value stops compilation until it is mapped
        // here, for example EUROPE to "EU".
        return when (region) {
            Region.NORTH_AMERICA ->  "NA"
            Region.EUROPE ->  "EU"
            Region.CANADA ->  "CA"
            Region.AUSTRALIA ->  "AU"
            Region.SINGAPORE ->  "SG"
        }
    }

    /**
     * Sends nothing if no communicator matches. The callback gets a RegistrationException instead.
     */
    fun dispatchToRegion(geoCode: String, request: SessionRequestData, callback: ResponseCallback) {
        val manager = if (RegionUtils.isKnownRegion(geoCode)) {
            // The !! relies on isKnownRegion returning true only for codes that
            // regionFromServerValue can map.
            val region = RegionUtils.regionFromServerValue(geoCode)!!
            RegionUtils.getRegionService(region)
        } else {
            DynamicGeosHolder.findDynamicGeosManager(geoCode)
        }

        if (manager != null) {
            manager.sendAsync(context, request, callback)
        } else {
            callback.onException(RegistrationException())
        }
    }

    fun uploadLogs(
        geoCode: String,
        fileHeader: String,
        fileData: ByteArrayOutputStream,
        callback: SendLogsCallback
    ) {
        val manager = if (RegionUtils.isKnownRegion(geoCode)) {
            val region = RegionUtils.regionFromServerValue(geoCode)!!
            RegionUtils.getRegionService(region)
        } else {
            DynamicGeosHolder.findDynamicGeosManager(geoCode)
        }

        if (manager != null) {
            HttpCommunicator.logger.info("flow=[SEND_LOGS] message=\"trigger non-blocking file upload request to region {}\"", geoCode)
            // The context and callback are set before the task is queued, so they are in place
            // when it runs on the background executor.
            val task = HttpTask(manager, fileHeader, fileData)
            task.context = context
            task.callback = callback
            manager.backgroundExecutor.execute(task)
        } else {
            callback.onException(RegistrationException())
        }
    }

    companion object {
        private var instance: RequestDispatcher? = null

        /**
         * Same lazy single instance pattern as KeyRotationManager: the context from the first call
         * is kept.
         */
        fun getOrCreate(context: Context): RequestDispatcher {
            if (instance == null) {
                instance = RequestDispatcher(context = context)
            }
            return instance!!
        }
    }
}
