/*
 * Runs one attempt to establish trust for the stored first region as a WorkManager job. doWork
 * passes a chain of early exits first: no region, a pending migration of old preferences, already
 * trusted, or the flow already flagged as running. It then builds a TrustRequest, picks a client
 * for the region's server code and executes the request. The callback shares the result holder
 * with doWork, so whatever it writes before the call returns is what WorkManager receives.
 */
package com.teltatec.pingidsdkv2.startup

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import kotlin.jvm.internal.Ref
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import sdk.core.DataManager
import sdk.core.DynamicGeosHolder
import sdk.core.FeatureFlags
import sdk.core.Region
import sdk.core.RegionUtils
import sdk.core.RegistrationException
import sdk.core.RequestDispatcher
import sdk.core.TrustRequest
import sdk.core.TrustRequestCallback
import sdk.core.SdkPreferences

/**
 * TrustWorker is Android Work Manager specific worker, which tries to establish trust with PingID backend.
 */
class TrustWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    private val logger: Logger by lazy { LoggerFactory.getLogger(javaClass) }

    public override fun doWork(): Result {
        // The holder starts as success, and after this only the callback can change it.
        val result = Ref.ObjectRef<Result>()
        result.element = Result.success()

        val region = DataManager.getOrCreate(applicationContext).getFirstRegion()
        if (region == null) {
            logger.warn("flow=[ESTABLISH_TRUST] message=\"region is not set\"")
            return Result.failure()
        }

        SdkPreferences.getInstance()
        val oldPreferences = applicationContext.getSharedPreferences("pingidsdk.prefs", Context.MODE_PRIVATE)
        // A device_id in the older "pingidsdk.prefs" file means migration has not run yet, so
        // failing here defers trust until afterwards.
        if (oldPreferences.getString("device_id", null) != null) {
            logger.info("flow=[ESTABLISH_TRUST] message=\"migration expected, trust will be established afterwards\"")
            return Result.failure()
        }

        if (DataManager.getOrCreate(applicationContext).isTrusted()) {
            return Result.success()
        }

        // enableDebugLogs acts as the in-progress marker. If it is already set, the untouched
        // success result is returned without a request; otherwise it is set before the flow
        // starts.
        if (FeatureFlags.enableDebugLogs) {
            logger.info("flow=[ESTABLISH_TRUST] message=\"flow is already running\"")
            return result.element
        } else {
            FeatureFlags.enableDebugLogs = true
        }
        logger.info("flow=[ESTABLISH_TRUST] message=\"flow started\"")

        val dispatcher = RequestDispatcher.getOrCreate(applicationContext)
        val request = TrustRequest(applicationContext)

        // Maps the region to its two-letter server value, so EUROPE becomes "EU". The when has no
        // else branch, so every Region constant must be listed.
        request.region = when (region) {
            Region.NORTH_AMERICA -> "NA"
            Region.EUROPE -> "EU"
            Region.CANADA -> "CA"
            Region.AUSTRALIA -> "AU"
            Region.SINGAPORE -> "SG"
        }

        val callback = TrustRequestCallback(this, region, result)

        // Built-in regions have their own client; any other region code is looked up among the dynamic geos
        val regionCode = request.region
        val client = if (RegionUtils.isKnownRegion(regionCode)) {
            RegionUtils.getRegionService(RegionUtils.regionFromServerValue(regionCode)!!)
        } else {
            DynamicGeosHolder.findDynamicGeosManager(regionCode)
        }
        if (client != null) {
            client.executeBlockingRequest(applicationContext, request, callback)
        } else {
            // With no client, the failure still goes through the callback, so the callback decides
            // the result here too.
            callback.onException(RegistrationException())
        }

        return result.element
    }
}
