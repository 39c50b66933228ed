/*
 * Turns each collected Wi-Fi reading into a WifiInfoModel and queues it, storing a truncated hash
 * of the SSID instead of the raw SSID. The hash length comes from configuration. The isStarted
 * flag makes start reject a second call until stop clears it.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.continuousCollectors.wifiInfo

import com.meltatec.client.android.sdk.collection.collectors.wifi.WifiInfoModel
import com.meltatec.client.android.sdk.contract.externalCollectors.ContinuousCollectorEx
import com.meltatec.client.android.sdk.core.exceptions.InvalidOperationException
import com.meltatec.client.android.sdk.core.hash.HashService
import com.meltatec.client.android.sdk.di.SdkInjectorKt.getSdkInjector
import logging.Logger
import configuration.ConfigurationRepository
import session.CollectorConfigKey
import session.CollectorId

abstract class WifiInfoCollectorEx : ContinuousCollectorEx<WifiInfoModelEx>() {

    /**
     * The services are fetched from the injector on every call rather than held in fields, so each
     * reading uses the configuration current at that moment.
     */
    override fun onCollectedData(collectionItem: WifiInfoModelEx) {

        val configurationRepository: ConfigurationRepository = getSdkInjector().provideConfigurationRepository()
        val hashService: HashService = getSdkInjector().provideHashService()

        val eventId: Long = currentEventId
        val ssidTruncLen: Int = configurationRepository.getInt("ssidTruncationLength")
        val ssid: String? = collectionItem.ssid
        // A null SSID is passed to the hash service as an empty string, so the hash call never
        // receives null. The bssid and ip are copied through without change.
        val truncatedSSID: String? = hashService.getTruncatedHash(ssid ?: "", ssidTruncLen)


        // The timestamp is taken when the model is built, not taken from the collected item.
        val wifiInfoModel = WifiInfoModel(
                contextIDCache.get(),
                eventId,
                System.currentTimeMillis(),
                truncatedSSID,
                collectionItem.bssid,
                collectionItem.ip
        )
        addToQueue(wifiInfoModel)
    }


    override val collectorID get() = CollectorId.WifiInfo

    override val configKey get() = CollectorConfigKey.isWifiInfoEvents

    override val friendlyName get() = "wifiInfo"

    override fun start() {
        // onStart runs before the flag is set, so if onStart throws, isStarted stays false and
        // start can be called again.
        if (isStarted) {
            Logger.getLogger().warn("Wifi Info collector is already started. Aborting the start operation.")
            throw InvalidOperationException(
                    "Wifi Info collector is already started. Aborting the start operation.")
        }
        onStart()
        isStarted = true
    }

    /**
     * This only clears the flag, so a later start passes the guard and runs onStart again.
     */
    override fun stop() {
        isStarted = false
    }
}
