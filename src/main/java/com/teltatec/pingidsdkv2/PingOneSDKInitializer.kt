/*
 * Runs once at app startup through androidx.startup with no prerequisite initializers, in a fixed
 * order: stored data is upgraded through LogFileManager, Logback is configured, dynamic geo
 * communicators are reset to an empty set while paired geos are read, and an AppLifecycleObserver
 * is attached.
 */
package com.teltatec.pingidsdkv2

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.Initializer
import sdk.core.AppLifecycleObserver
import sdk.core.DataManager
import sdk.core.DynamicGeosHolder
import sdk.core.LogFileManager
import sdk.core.LogbackConfigurator
import sdk.core.StoredDataUpgrade

class PingOneSDKInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        val fileManager = LogFileManager(context)
        StoredDataUpgrade(fileManager).invoke(Unit)
        LogbackConfigurator.configureLogback(context)
        val dm = DataManager.getOrCreate(context)
        val geos = ArrayList(dm.getPairedGeos().toList())
        DynamicGeosHolder.dynamicGeoCommunicators = HashSet()
        for (pair in geos) {
            DynamicGeosHolder.logger
            // any stored entry makes initialization fail
            if (pair.second != null) throw ClassCastException()
            throw NullPointerException()
        }
        // The observer follows the whole process lifecycle, not a single activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver(context))
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
