/*
 * Constructs every part as a property, in declaration order, from the injector's shared services
 * plus per-instance objects joined by one event bus. start brings them up in a set order,
 * reporting STARTING then STARTED; stop takes them down and reports STOPPED. In between, the
 * host's session and context calls go to the session, the transmitter and the bus, while
 * ServerEventsHandler reacts to what the server sends. Because its sensor thread can start only
 * once, an instance supports a single start.
 */
package com.meltatec.client.android.sdk.core

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.HandlerThread
import com.meltatec.android.commonsdk.collection.collectors.Collector
import com.meltatec.client.android.sdk.backend.BackendEventService
import com.meltatec.client.android.sdk.backend.WupSession
import com.meltatec.client.android.sdk.backend.communication.DataTransmitter
import com.meltatec.client.android.sdk.backend.communication.http.HttpClient
import com.meltatec.client.android.sdk.backend.communication.messaging.dataWupMessageFactory.DataWupMessageFactory
import com.meltatec.client.android.sdk.backend.events.BackendConfigurationLoadedEvent
import com.meltatec.client.android.sdk.backend.events.BackendNewSessionStartedEvent
import com.meltatec.client.android.sdk.backend.events.BackendNewSessionStartedEventHandler
import com.meltatec.client.android.sdk.backend.events.BackendWupInfoEventHandler
import com.meltatec.client.android.sdk.collection.CollectionControlBoard
import com.meltatec.client.android.sdk.collection.CollectionOrchestrator
import com.meltatec.client.android.sdk.collection.DataHarvester
import com.meltatec.client.android.sdk.collection.SensorGateKeeper
import com.meltatec.client.android.sdk.collection.SensorService
import com.meltatec.client.android.sdk.collection.collectors.application.ApplicationEventsCollector
import com.meltatec.client.android.sdk.collection.collectors.context.ContextChangeCollector
import com.meltatec.client.android.sdk.collection.collectors.device.fingerprint.DeviceFingerprintCollector
import com.meltatec.client.android.sdk.collection.collectors.device.hardware.DeviceHardwareCollector
import com.meltatec.client.android.sdk.collection.collectors.device.manufacturer.DeviceManufacturerCollector
import com.meltatec.client.android.sdk.collection.collectors.device.model.DeviceModelCollector
import com.meltatec.client.android.sdk.collection.collectors.device.product.DeviceProductCollector
import com.meltatec.client.android.sdk.collection.collectors.elements.DFSViewEnumerator
import com.meltatec.client.android.sdk.collection.collectors.elements.ElementsService
import com.meltatec.client.android.sdk.collection.collectors.gestures.LongPressEventCollector
import com.meltatec.client.android.sdk.collection.collectors.gestures.LongPressEventEmitter
import com.meltatec.client.android.sdk.collection.collectors.hardware.DeviceCoresCollector
import com.meltatec.client.android.sdk.collection.collectors.hardware.DisplayCollector
import com.meltatec.client.android.sdk.collection.collectors.hardware.MemoryCollector
import com.meltatec.client.android.sdk.collection.collectors.library.LibraryVersionCollector
import com.meltatec.client.android.sdk.collection.collectors.library.SourceCollector
import com.meltatec.client.android.sdk.collection.collectors.os.ClientPlatformCollector
import com.meltatec.client.android.sdk.collection.collectors.os.OSCollector
import com.meltatec.client.android.sdk.collection.collectors.os.mainLanguage.MainLanguageCollector
import com.meltatec.client.android.sdk.collection.collectors.os.timezone.TimeZoneCollector
import com.meltatec.client.android.sdk.collection.collectors.sensors.accelerometer.AccelerometerCollector
import com.meltatec.client.android.sdk.collection.collectors.sensors.accelerometer.AccelerometerCollectorSettings
import com.meltatec.client.android.sdk.collection.collectors.sensors.sensorlist.SensorListCollector
import com.meltatec.client.android.sdk.contract.events.wupInfoEvent.WupInfoEventHandler
import com.meltatec.client.android.sdk.core.brand.BrandCache
import com.meltatec.client.android.sdk.core.device.HardwareService
import com.meltatec.client.android.sdk.core.lifecycle.AppLifecycleObserver
import com.meltatec.client.android.sdk.core.lifecycle.State
import com.meltatec.client.android.sdk.core.lifecycle.StateService
import com.meltatec.client.android.sdk.di.SdkInjectorKt
import com.meltatec.client.android.sdk.events.ApplicationMaximizingEventHandler
import com.meltatec.client.android.sdk.events.ApplicationMinimizedEventHandler
import com.meltatec.client.android.sdk.events.ContextChangedEvent
import com.meltatec.client.android.sdk.events.EventsSubscriber
import com.meltatec.client.android.sdk.events.FragmentChangedEventHandler
import com.meltatec.client.android.sdk.events.NewSessionStartedEvent
import com.meltatec.client.android.sdk.techicalServices.events.ClientEventService
import com.meltatec.client.android.sdk.wrappers.BuildInfo
import com.meltatec.client.android.sdk.wrappers.Locale
import com.meltatec.client.android.sdk.wrappers.TimeZone
import eventbus.EventBusService
import logging.LogLevel
import logging.Logger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import session.CollectorRepository
import session.CollectorService
import session.HistoryBufferFactory

/**
 * Builds the running SDK for one start: the services, the collectors with their repository and
 * service, the orchestrator and harvester, the event handlers, the lifecycle posters and the sender.
 */
internal class SystemBootstrapper(
    wupUrl: String,
    customerId: String,
    customerSessionId: String?,
    private val application: Application,
    private val activity: Activity?,
    private val hybrid: Boolean,
    private val version: String
) {
    /**
     * Configuration, utilities, the data queue, the focus manager and the context-id cache come
     * from the injector; everything else is built here.
     */
    private val injector = SdkInjectorKt.getSdkInjector()
    private val configurationRepository = injector.provideConfigurationRepository()
    private val utils = injector.provideUtils()
    /**
     * The one bus of this instance: the subscriber, lifecycle observer, transmitter, state service
     * and handlers all post to it or listen on it.
     */
    private val eventBusService = EventBusService()
    private val eventsSubscriber = EventsSubscriber(eventBusService)
    /**
     * Seeded with the constructor's activity, which may be null; DisplayCollector is given it and
     * changeContext reads it.
     */
    private val activityCache = ActivityCache().apply { set(activity) }
    private val collectorRepository = CollectorRepository()
    private val collectorService = CollectorService(configurationRepository)
    /**
     * Shared by the orchestrator and the harvester, which reads its pending set and marks each
     * collector it visits completed.
     */
    private val controlBoard = CollectionControlBoard()
    /**
     * The harvester keeps its default main-looper handler, so on-demand collection runs on the
     * main thread.
     */
    private val orchestrator = CollectionOrchestrator(
        collectorService, collectorRepository, controlBoard,
        DataHarvester(collectorRepository, controlBoard, collectorService, injector.provideDataQueueService()),
        configurationRepository
    )
    val brandCache = BrandCache()
    /**
     * Holds the customer's ids for the header; brandCache is passed in, and the bootstrapper
     * exposes that cache.
     */
    private val session = WupSession(customerId, customerSessionId, brandCache, version)
    /**
     * session::header is a bound reference, so the message factory gets the session's current
     * header each time it invokes it, including later changes to the session.
     */
    private val transmitter = DataTransmitter(
        wupUrl, HttpClient(), DataWupMessageFactory(session::header), injector.provideDataQueueService(),
        eventBusService, configurationRepository, session
    )
    /**
     * Exposed; ServerEventsHandler checks it for PAUSED, and the minimize and maximize handlers
     * receive it.
     */
    val stateService = StateService(orchestrator, transmitter, eventBusService)
    /**
     * The same emitter goes to the lifecycle observer and to LongPressEventCollector, linking the
     * two.
     */
    private val longPressEventEmitter = LongPressEventEmitter()
    private val lifecycleObserver = AppLifecycleObserver(eventBusService, activityCache, longPressEventEmitter, injector.provideFocusManager())
    private val backendEventService = BackendEventService()
    /**
     * Both handlers share one BackendEventService; start registers them on the bus and stop
     * unregisters them.
     */
    private val backendHandlers = listOf(
        BackendNewSessionStartedEventHandler(backendEventService),
        BackendWupInfoEventHandler(backendEventService)
    )
    /**
     * Inner, so its subscriptions reach this instance's orchestrator, configuration and state
     * service.
     */
    private val serverEvents = ServerEventsHandler()
    /**
     * The thread whose looper runs the accelerometer's handler, keeping sensor events off the main
     * thread.
     */
    private val sensorThread = HandlerThread("MeltaTec-sensors")

    /**
     * Builds fresh collectors on each call. It reads sensorThread.looper, which is null before the
     * thread starts, so it must run after sensorThread.start(); one SensorService and one
     * BuildInfo serve several collectors.
     */
    private fun createCollectors(): List<Collector> {
        val buildInfo = BuildInfo()
        val hardwareService = HardwareService(application)
        val sensorService = SensorService(application)
        // The hybrid flag chooses the source string: true reports "hybrid", false "native".
        return listOf(
            ApplicationEventsCollector(eventBusService, utils),
            ContextChangeCollector(utils, eventBusService),
            LongPressEventCollector(utils, longPressEventEmitter),
            AccelerometerCollector(
                sensorService, Handler(sensorThread.looper), SensorGateKeeper(), HistoryBufferFactory().createDefault(),
                utils, eventsSubscriber, AccelerometerCollectorSettings(configurationRepository)
            ),
            DeviceFingerprintCollector(buildInfo),
            DeviceHardwareCollector(buildInfo),
            DeviceManufacturerCollector(buildInfo),
            DeviceModelCollector(buildInfo),
            DeviceProductCollector(buildInfo),
            DeviceCoresCollector(hardwareService),
            DisplayCollector(activityCache),
            MemoryCollector(hardwareService),
            LibraryVersionCollector(version),
            SourceCollector(if (hybrid) "hybrid" else "native"),
            ClientPlatformCollector(buildInfo),
            OSCollector(buildInfo),
            MainLanguageCollector(Locale()),
            TimeZoneCollector(TimeZone(), utils),
            SensorListCollector(sensorService)
        )
    }

    /**
     * Order matters: the thread before the collectors, handlers registered before collection and
     * sending begin, and STARTED last, so a throw midway leaves the state at STARTING.
     */
    fun start() {
        stateService.update(State.STARTING)
        // A Thread starts only once, so a second start on this instance throws
        // IllegalThreadStateException here.
        sensorThread.start()
        createCollectors().forEach { collectorRepository.add(it) }
        // EventBus delivers a posted event only to subscribers registered at that moment, so these
        // are registered before the transmitter starts.
        eventBusService.register(serverEvents)
        backendHandlers.forEach { eventBusService.register(it) }
        // These four go through eventsSubscriber, and stop removes them all at once with
        // unsubscribeAll.
        eventsSubscriber.subscribe(ApplicationMaximizingEventHandler(stateService))
        eventsSubscriber.subscribe(ApplicationMinimizedEventHandler(stateService))
        eventsSubscriber.subscribe(FragmentChangedEventHandler(ElementsService(DFSViewEnumerator())))
        eventsSubscriber.subscribe(WupInfoEventHandler(ClientEventService()))
        // Callbacks fire only for lifecycle changes after registration, so the activity already
        // running is passed to onStart by hand.
        application.registerActivityLifecycleCallbacks(lifecycleObserver)
        lifecycleObserver.onStart(activity)
        // Runs after the collectors are in the repository, so the immediate collection can find
        // them.
        orchestrator.startImmediateCollection()
        transmitter.start()
        stateService.update(State.STARTED)
    }

    /**
     * Reverses start: collection stops first, then lifecycle callbacks and sending, then the
     * subscriptions; the collectors stay in the repository.
     */
    fun stop() {
        orchestrator.stop()
        application.unregisterActivityLifecycleCallbacks(lifecycleObserver)
        transmitter.stop()
        eventsSubscriber.unsubscribeAll()
        backendHandlers.forEach { eventBusService.unregister(it) }
        eventBusService.unregister(serverEvents)
        // quitSafely lets messages already due run, drops later ones, then ends the thread.
        sensorThread.quitSafely()
        stateService.update(State.STOPPED)
    }

    fun flush() = transmitter.flush()

    /**
     * A null id keeps the current one. The id is set before the transmitter starts the new
     * session, since the transmitter holds the same session object.
     */
    fun startNewSession(customerSessionId: String?) {
        if (customerSessionId != null) {
            session.customerSessionId = customerSessionId
        }
        transmitter.startNewSession()
    }

    /**
     * Only relabels the current session; no new session is requested.
     */
    fun updateCustomerSessionId(customerSessionId: String) {
        session.customerSessionId = customerSessionId
    }

    /**
     * Advances the context id before posting, so it has already changed when handlers run; with no
     * cached activity the class name sent is empty.
     */
    fun changeContext(contextName: String) {
        injector.provideContextIDCache().next()
        eventBusService.post(ContextChangedEvent(activityCache.get()?.javaClass?.name ?: "", contextName))
    }

    /** Applies what the server answers: its configuration, and the session it issued. */
    internal inner class ServerEventsHandler {
        /**
         * MAIN delivery runs these on the main thread, whichever thread posted the event.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onConfigurationLoaded(event: BackendConfigurationLoadedEvent) {
            // The log level is set before the orchestrator applies the configuration, so its
            // logging already follows the new level.
            Logger.getInstance().level = LogLevel.fromValue(configurationRepository.getInt("logLevel"))
            orchestrator.applyConfigurations()
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onNewSession(event: BackendNewSessionStartedEvent) {
            // While paused, the session's collection waits pending until resume starts it.
            orchestrator.startNewSessionCollection()
            if (stateService.state == State.PAUSED) {
                orchestrator.pause()
            }
            // Posted last, after the orchestrator has started and, if needed, paused the new
            // session's collection, carrying the server's session id.
            eventBusService.post(NewSessionStartedEvent(event.sessionID))
        }
    }
}
