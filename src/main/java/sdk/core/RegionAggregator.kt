/*
 * Sends one session request to every targeted static region in parallel, waits until all of them
 * answer, then passes the collected successes and errors to a multi-region callback. sendRequest
 * builds filtered copies of the stored regions and dynamic geos according to the request type. It
 * keeps them in shared fields that handleResponse reads later when it merges a region's result
 * back into stored data. A latch sized to the target count ends the wait. createRegionError turns
 * a region failure into an SDK error.
 */
package sdk.core

import android.content.Context
import com.google.gson.Gson
import com.teltatec.pingidsdkv2.PingOneSDKError
import java.util.ArrayList
import java.util.EnumMap
import java.util.concurrent.CountDownLatch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class RegionAggregator(applicationContext: Context) {
    val applicationContext: Context = applicationContext

    val logger: Logger = LoggerFactory.getLogger(RegionAggregator::class.java)

    /**
     * Per-call snapshot of the targeted static regions. sendRequest writes it before any request
     * is sent, and handleResponse reads it, so a response must never be handled before sendRequest
     * has set it.
     */
    lateinit var pairedStaticRegionsDataMapCopy: EnumMap<Region, RegionData>

    /**
     * Per-call snapshot of dynamic geos; the filters below read each pair's second value either as
     * a Long expiry or as a String metadata hash.
     */
    lateinit var pairedDynamicGeosListCopy: ArrayList<out Pair<*, *>>

    init {
        logger.debug("fow=[MULTI_REGION_REQUEST]  message=\"Regions aggregator initiated\"")
    }

    fun sendRequest(request: SessionRequestData, callback: ResponseCallback) {
        // Metadata updates keep only valid regions whose stored hash differs from the request's.
        // For example, with hash abc, a region storing abc is dropped and one storing xyz is kept.
        pairedStaticRegionsDataMapCopy = if (request is MetadataRequest) {
            val metadataHash: String = request.metadataHash
            // Removals happen on the clone, so the stored map is untouched; keys are copied to a
            // list first so removing entries does not disturb the iteration.
            DataManager.getOrCreate(applicationContext).getRegionsData().clone().also { regionsCopy ->
                regionsCopy.keys.toList().forEach { location ->
                    val d = regionsCopy[location]
                    if (d != null) {
                        val shouldRemove = !d.isValid() || d.getMetadataHash() == metadataHash
                        if (shouldRemove) {
                            regionsCopy.remove(location)
                            logger.debug("flow=[UPDATE_METADATA] message=\"removing region {} as its metadata hash is up to date or it is not paired\"", location)
                        }
                    }
                }
            }
        } else {
            if (request is DevicePostureRequest) {
                DataManager.getOrCreate(applicationContext).getRegionsData().clone().also { regionsCopy ->
                    val currentTimeStamp = System.currentTimeMillis()
                    regionsCopy.keys.toList().forEach { location ->
                        val d = regionsCopy[location]
                        if (d != null) {
                            // Posture checks keep a valid region only if it has no expiry or its
                            // expiry has passed. For example, expiresAt 1000 is removed at time
                            // 900 and kept at time 1000.
                            val shouldRemove = !d.isValid() || (d.getExpiresAt()?.let { currentTimeStamp < it.toLong() } ?: false)
                            if (shouldRemove) {
                                regionsCopy.remove(location)
                                logger.debug("flow=[CHECK_ATTESTATION] message=\"removing region {} as its posture is not yet expired\"", location)
                            }
                        }
                    }
                }
            } else {
                when (request) {
                    is UpdatePushTokenRequest -> {
                        // Push-token updates use the stored map itself, unfiltered, with no
                        // main-region entry added.
                        DataManager.getOrCreate(applicationContext).getRegionsData()
                    }
                    else -> {
                        // For other requests the main region is added with only the server public key;
                        // putIfAbsent never overwrites an existing entry.
                        DataManager.getOrCreate(applicationContext).getRegionsData().clone().also { clonedRegions ->
                            val mainRegion = DataManager.getOrCreate(applicationContext).getRegion()
                            if (mainRegion != null) {
                                logger.debug("flow=[MULTI_REGIONS_REQUEST]  message=\"adding main region to the list of paired regions\"")
                                clonedRegions.putIfAbsent(
                                    mainRegion,
                                    RegionData(DataManager.getOrCreate(applicationContext).getServerPublicKey(), null, null)
                                )
                            }
                        }
                    }
                }
            }
        }
        // Dynamic geos follow the same rules by type: hash filter for metadata, expiry filter for
        // posture, everything otherwise.
        pairedDynamicGeosListCopy = if (request is MetadataRequest) {
            val metadataHash: String = request.metadataHash
            filterDynamicGeos(metadataHash)
        } else if (request is DevicePostureRequest) {
            getExpiredDynamicGeos()
        } else {
            DataManager.getOrCreate(applicationContext).getPairedGeos()
        }
        // With no targets the callback gets empty results and no errors at once.
        if (pairedStaticRegionsDataMapCopy.isEmpty() && pairedDynamicGeosListCopy.isEmpty()) {
            logger.info("flow=[MULTI_REGION_REQUEST]  message=\"no regions to send request to, return\"")
            (callback as MultiRegionCallback).onResult(ArrayList<Pair<String, String?>>(), arrayOf())
            return
        }
        // One count per target; await below returns only after that many countdowns.
        val latch = CountDownLatch(pairedStaticRegionsDataMapCopy.size + pairedDynamicGeosListCopy.size)
        // Both lists are handed to every per-region callback, which fills them.
        var successfulResponses: ArrayList<Pair<String, String?>> = ArrayList()
        var errors: ArrayList<PingOneSDKError> = ArrayList()
        logger.info("flow=[MULTI_REGION_REQUEST]  request=" + request.getRequestType() + " prepared to " + pairedStaticRegionsDataMapCopy.size + " static and " + pairedDynamicGeosListCopy.size + " dynamic geos")
        for (location in pairedStaticRegionsDataMapCopy.keys) {
            val regionService: HttpCommunicator = RegionUtils.getRegionService(location)
            // The request object is shared across iterations, so a region with no jti is sent
            // whatever value an earlier region set.
            if (request is DeviceInfoRequest) {
                if (pairedStaticRegionsDataMapCopy[location]?.getJwtJti() != null) {
                    request.deviceInfo = pairedStaticRegionsDataMapCopy[location]?.getJwtJti()
                    logger.debug("flow=[GET_DEVICE_INFO] message=\"setting regionJwtJti param to static geo devices request\"")
                }
            }
            val region: String = regionService.getRegionCode()
            regionService.sendAsync(applicationContext, request, MultiRegionRequestCallback(this, location, request, successfulResponses, region, latch, errors))
        }
        // any entry in the dynamic geos list aborts the request
        for (pair in pairedDynamicGeosListCopy) {
            val geosRegistry = DynamicGeosHolder.dynamicGeoCommunicators
            val dynamicGeo = pair.first
            throw NullPointerException()
        }

        logger.info("flow=[MULTI_REGION_REQUEST]  message=\"waiting for all responses(" + (pairedStaticRegionsDataMapCopy.size + pairedDynamicGeosListCopy.size) + ") to arrive\"")
        // Blocks the calling thread until all counts arrive.
        latch.await()
        logger.info("flow=[MULTI_REGION_REQUEST]  message=\"all responses(" + successfulResponses.size + "+" + errors.size + ")  arrived for request " + request.getRequestType() + "\"")
        (callback as MultiRegionCallback).onResult(successfulResponses, errors.toTypedArray())
    }

    /**
     * Device-info and push-token failures get their own error codes; every other request type is
     * reported as an unexpected exception.
     */
    fun createRegionError(regionName: String, request: SessionRequestData, code: Int, message: String): PingOneSDKError {
        return if (request is DeviceInfoRequest) {
            ErrorFactory.createServerError(code, ErrorCode.ERROR_SERVER_ERROR_GET_DEVICE_INFO, message, regionName)
        } else if (request is UpdatePushTokenRequest) {
            ErrorFactory.createServerError(code, ErrorCode.ERROR_SERVER_ERROR_UPDATE, message, regionName)
        } else {
            ErrorFactory.createServerError(code, ErrorCode.UNEXPECTED_EXCEPTION, message, regionName)
        }
    }

    /**
     * Merges one region's successful response body. Device-info results update global identity
     * values, the region's posture data, and possibly trigger a log upload or key rotation.
     * Posture results store the server cache on the region.
     */
    fun handleResponse(region: Region, request: SessionRequestData, strResult: String) {
        if (request is DeviceInfoRequest) {
            val resultInfo: ServiceConfigResponse = Gson().fromJson(strResult, ServiceConfigResponse::class.java)
            val jwt = resultInfo.getUserJwt()
            if (jwt != null) {
                // A changed user JWT clears the mobile device id and installed app id, so they are
                // not left paired with the old token.
                if (DataManager.getOrCreate(applicationContext).getUserJwt() != jwt) {
                    DataManager.getOrCreate(applicationContext).setUserJwt(jwt)
                    DataManager.getOrCreate(applicationContext).setMobileDeviceId(null)
                    DataManager.getOrCreate(applicationContext).setInstalledAppId(null)
                }
            }
            val globalId = resultInfo.getGlobalId()
            if (globalId != null) {
                if (DataManager.getOrCreate(applicationContext).getGlobalId() != globalId) {
                    DataManager.getOrCreate(applicationContext).setGlobalId(globalId)
                }
            }
            // EnumMap clone is shallow, so this entry can be the same object held in the stored
            // map.
            val d: RegionData? = pairedStaticRegionsDataMapCopy[region]
            val posture = resultInfo.getPosture()
            if (posture != null && d != null) {
                d.setJwt(posture)
            }
            val postureJti = resultInfo.getPostureJti()
            if (postureJti != null && d != null) {
                d.setJwtJti(postureJti)
            }
            if (resultInfo.isPostureReset()) {
                logger.info("flow=[GET_DEVICE_INFO] message=\"resetting posture cache for region " + region)
                if (d != null) {
                    // An expiry of now makes the posture filter in sendRequest treat this region
                    // as expired on its next pass.
                    d.setExpiresAt(System.currentTimeMillis())
                }
            }
            // Only valid region data is written back.
            if (d != null && d.isValid()) {
                DataManager.getOrCreate(applicationContext).putRegionData(region, d)
            }
            val devices = resultInfo.getItems()
            if (devices != null) {
                for (device in devices) {
                    val logs = device.getLogs()
                    // The first device whose log name starts with pending, in any case, starts one
                    // upload and ends handling. The region-status check and key rotation below are
                    // then skipped for this response.
                    if (logs != null && logs.getName().startsWith("pending", true)) {
                        logger.info("flow=[SEND_LOGS] message=\"sending logs for region " + region + "\"")

                        val logSender = LogSender(applicationContext)
                        logSender.sendLogs { supportId, error ->
                            if (error != null) {
                                logger.error("flow=[SEND_LOGS] message=\"Error sending logs: {}\"", error.message)
                            } else {
                                logger.info("flow=[SEND_LOGS] message=\"logs sent\" supportId={}", supportId)
                            }
                        }
                        return
                    }
                }
            }
            resultInfo.getStatus()
            val status = resultInfo.getRegionStatus()
            // Keys rotate only on NOT_COMPLETED or REQUIRED, with the region given in its server
            // form.
            if (status == "NOT_COMPLETED" || status == "REQUIRED") {
                val serverRegion: String = RegionUtils.regionToServerValue(region)
                KeyRotationManager.getOrCreate(applicationContext).rotateKeys(resultInfo.getRegionStatus(), serverRegion)
            }
        } else {
            if (request is DevicePostureRequest) {
                val profile: ServerCache = Gson().fromJson(strResult, ServerCache::class.java)
                val regionData = pairedStaticRegionsDataMapCopy[region]
                if (regionData != null) {
                    regionData.serverCache = profile
                    DataManager.getOrCreate(applicationContext).putRegionData(region, regionData)
                }
            }
        }
    }

    /**
     * Keeps geos whose second value is not a Long or is no later than now. For example, at time
     * 500 a geo expiring at 600 is dropped.
     */
    fun getExpiredDynamicGeos(): ArrayList<Pair<*, *>> {
        val clonedGeos: ArrayList<Pair<*, *>> = ArrayList(DataManager.getOrCreate(applicationContext).getPairedGeos())
        val currentTimeStamp = System.currentTimeMillis()
        clonedGeos.removeIf { pair ->
            val expiresAt = pair.second as? Long
            expiresAt != null && currentTimeStamp < expiresAt
        }
        return clonedGeos
    }

    /**
     * Keeps only geos whose second value is a String different from the given hash; null and
     * non-String values are dropped.
     */
    fun filterDynamicGeos(metadataUrlHash: String): ArrayList<Pair<*, *>> {
        val clonedGeos: ArrayList<Pair<*, *>> = ArrayList(DataManager.getOrCreate(applicationContext).getPairedGeos())
        clonedGeos.removeIf { pair ->
            val hash = pair.second as? String
            hash == null || hash == metadataUrlHash
        }
        return clonedGeos
    }
}
