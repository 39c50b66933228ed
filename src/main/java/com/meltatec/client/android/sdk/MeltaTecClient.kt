/*
 * Keeps at most one SystemBootstrapper in system. start creates and stores it; the other calls
 * reach it through running, which throws InvalidOperationException when none is stored; stop
 * clears it. state maps the internal lifecycle State to the public one by name and reports STOPPED
 * when no system exists. Each public call first runs MainThreadVerifier.verify.
 */
package com.meltatec.client.android.sdk

import android.app.Activity
import android.app.Application
import com.meltatec.client.android.sdk.contract.ExtendedOptions
import com.meltatec.client.android.sdk.contract.State
import com.meltatec.client.android.sdk.core.SystemBootstrapper
import com.meltatec.client.android.sdk.core.exceptions.InvalidOperationException
import com.meltatec.client.android.sdk.di.SdkInjectorKt
import com.meltatec.client.android.sdk.techicalServices.MainThreadVerifier

/**
 * The SDK's entry point: starts collecting and sending to the wup URL, and drives the running SDK.
 * Every call is made on the main thread.
 */
object MeltaTecClient {
    const val version: String = "3.2.0"

    private var system: SystemBootstrapper? = null

    /**
     * valueOf by name needs a public State constant for every internal State name; a missing one
     * throws IllegalArgumentException.
     */
    val state: State
        get() = State.valueOf((system?.stateService?.state ?: com.meltatec.client.android.sdk.core.lifecycle.State.STOPPED).name)

    fun start(
        wupUrl: String,
        customerID: String,
        application: Application,
        customerSessionID: String?,
        extendedOptions: ExtendedOptions,
        activity: Activity?
    ) {
        MainThreadVerifier.verify()
        if (system != null) {
            throw InvalidOperationException("The SDK is already started")
        }
        val bootstrapper = SystemBootstrapper(
            wupUrl, customerID, customerSessionID, application, activity, extendedOptions.enableHybridSolution, version
        )
        // system is set before bootstrapper.start runs. A start that throws therefore leaves a
        // FAULTED system in place, and a second start is refused until stop is called.
        system = bootstrapper
        try {
            bootstrapper.start()
        } catch (ex: Exception) {
            bootstrapper.stateService.update(com.meltatec.client.android.sdk.core.lifecycle.State.FAULTED)
            // The original exception is rethrown after the state change, so the caller still sees
            // why start failed.
            throw ex
        }
    }

    /** Stops a running or faulted SDK; the next start begins with fresh services. */
    fun stop() {
        MainThreadVerifier.verify()
        val stopping = running()
        try {
            stopping.stop()
        } finally {
            system = null
            SdkInjectorKt.setSdkInjectorInstance(null)
        }
    }

    fun pause() {
        MainThreadVerifier.verify()
        running().stateService.pause()
    }

    fun resume() {
        MainThreadVerifier.verify()
        running().stateService.resume()
    }

    fun flush() {
        MainThreadVerifier.verify()
        running().flush()
    }

    fun startNewSession(customerSessionID: String?) {
        MainThreadVerifier.verify()
        running().startNewSession(customerSessionID)
    }

    fun updateCustomerSessionID(customerSessionID: String) {
        MainThreadVerifier.verify()
        running().updateCustomerSessionId(customerSessionID)
    }

    fun changeContext(contextName: String) {
        MainThreadVerifier.verify()
        running().changeContext(contextName)
    }

    fun setCustomerBrand(customerBrand: String) {
        MainThreadVerifier.verify()
        running().brandCache.set(customerBrand)
    }

    private fun running(): SystemBootstrapper = system ?: throw InvalidOperationException("The SDK is not started")
}
