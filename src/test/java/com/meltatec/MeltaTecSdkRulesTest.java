/*
 * Checks the collection SDK's rules under Robolectric. Collectors turn readings into rows and
 * queue events, the transmission queue keeps a bound, configuration switches collectors off and
 * on, and the logger filters by level. Several objects are reached through the process-wide
 * injector from SdkInjectorKt. resetInjector sets that injector to null after each test, so what a
 * test put in it does not reach the next one.
 */
package com.meltatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import com.meltatec.android.commonsdk.collection.collectors.Collector;
import com.meltatec.client.android.sdk.backend.DataItem;
import com.meltatec.client.android.sdk.backend.communication.TransmissionQueue;
import com.meltatec.client.android.sdk.collection.CollectionControlBoard;
import com.meltatec.client.android.sdk.collection.CollectionOrchestrator;
import com.meltatec.client.android.sdk.collection.DataHarvester;
import com.meltatec.client.android.sdk.collection.collectors.context.ContextChangeCollector;
import com.meltatec.client.android.sdk.collection.collectors.device.model.DeviceModelCollector;
import com.meltatec.client.android.sdk.collection.collectors.os.OSCollector;
import com.meltatec.client.android.sdk.contract.externalCollectors.continuousCollectors.longPressEvent.LongPressCollectorEx;
import com.meltatec.client.android.sdk.contract.externalCollectors.continuousCollectors.longPressEvent.LongPressEventModelEx;
import com.meltatec.client.android.sdk.di.SdkInjectorKt;
import com.meltatec.client.android.sdk.events.ContextChangedEvent;
import com.meltatec.client.android.sdk.wrappers.BuildInfo;
import configuration.ConfigurationRepository;
import eventbus.EventBusService;
import java.util.ArrayList;
import java.util.List;
import logging.LogLevel;
import logging.LogSink;
import logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import perfcounter.PerfCounterEntry;
import session.CollectorRepository;
import session.CollectorService;
import utils.CollectorUtils;

/** The rules that the SDK's collection, queue, configuration and log rest on. */
@RunWith(RobolectricTestRunner.class)
public class MeltaTecSdkRulesTest {

    @After
    public void resetInjector() {
        SdkInjectorKt.setSdkInjectorInstance(null);
    }

    @Test
    public void collectorsMakeTheirDataRows() throws Exception {
        // The collector's first item as a row: the key, then the value.
        JSONArray row = new DeviceModelCollector(new BuildInfo()).collect().iterator().next().toJSONArray();
        assertEquals("[\"device_model\",\"" + Build.MODEL + "\"]", row.toString());

        EventBusService bus = new EventBusService();
        ContextChangeCollector collector = new ContextChangeCollector(new CollectorUtils(), bus);
        // Events are queued only between start and stop; the event posted after stop must not be
        // queued, which the size of one checks.
        collector.start();
        // The id is taken from the injector's cache before the event is posted, and the queued row
        // must carry it in its first column.
        int contextId = SdkInjectorKt.getSdkInjector().provideContextIDCache().next();
        bus.post(new ContextChangedEvent("com.example.Screen", "login"));
        collector.stop();
        bus.post(new ContextChangedEvent("com.example.Screen", "ignored"));

        // drain empties the queue, so the long-press check below sees only its own item.
        List<DataItem> queued = SdkInjectorKt.getSdkInjector().provideDataQueueService().drain();
        assertEquals(1, queued.size());
        JSONArray event = queued.get(0).getModel().toJSONArray();
        assertEquals(contextId, event.getInt(0));
        assertEquals("com.example.Screen", event.getString(1));
        assertEquals("login", event.getString(2));
        assertEquals("", event.getString(4));
        assertEquals(-1, event.getInt(5));

        // An externally supplied long press is masked to the configured grid (1 by default) as taps are.
        LongPressCollectorEx longPress = new LongPressCollectorEx() {
            @Override
            public void onStart() {
            }
        };
        longPress.onCollectedData(new LongPressEventModelEx(12.7f, 30.2f));
        JSONArray press = SdkInjectorKt.getSdkInjector().provideDataQueueService().drain().get(0).getModel().toJSONArray();
        // With a grid of 1, 12.7 and 30.2 are rounded down to 12.0 and 30.0, with no tolerance.
        assertEquals(12.0, press.getDouble(3), 0.0);
        assertEquals(30.0, press.getDouble(4), 0.0);
    }

    @Test
    public void transmissionQueueDropsTheOldestWhenFull() {
        // With a capacity of 2, offer still accepts when full and drops the head: after a, b and
        // c, only b and c remain, in that order.
        TransmissionQueue<String> queue = new TransmissionQueue<>(2);
        assertTrue(queue.offer("a"));
        assertTrue(queue.offer("b"));
        assertTrue(queue.offer("c"));
        assertEquals(2, queue.size());
        assertEquals("b", queue.poll());
        assertEquals("c", queue.poll());
    }

    @Test
    public void configurationSwitchesCollectorsOnAndOff() throws Exception {
        ConfigurationRepository configuration = new ConfigurationRepository();
        // isActive follows later updates of the same configuration object.
        CollectorService service = new CollectorService(configuration);
        CollectorRepository repository = new CollectorRepository();
        Collector model = new DeviceModelCollector(new BuildInfo());
        Collector os = new OSCollector(new BuildInfo());
        repository.add(model);
        repository.add(os);
        assertTrue(service.isActive(model));

        // The key switches off only the device model collector; the OS collector stays active.
        configuration.update(new JSONObject().put("enableDeviceModelFeature", false));
        assertFalse(service.isActive(model));
        assertTrue(service.isActive(os));

        CollectionControlBoard board = new CollectionControlBoard();
        DataHarvester harvester = new DataHarvester(repository, board, service,
            SdkInjectorKt.getSdkInjector().provideDataQueueService(), new Handler(Looper.getMainLooper()));
        // applyConfigurations takes inactive collectors out of the repository, where isActive only
        // reports; afterwards only os remains.
        new CollectionOrchestrator(service, repository, board, harvester, configuration).applyConfigurations();
        List<Collector> left = new ArrayList<>();
        repository.getAll().forEach(left::add);
        assertEquals(List.of(os), left);

        // The text "true" switches it back on, so the configuration also accepts booleans written
        // as strings.
        configuration.update(new JSONObject().put("enableDeviceModelFeature", "true"));
        assertTrue(service.isActive(model));
    }

    @Test
    public void loggerPassesOnlyMessagesAtItsLevel() {
        List<String> got = new ArrayList<>();
        Logger logger = Logger.getInstance();
        logger.addSink(new LogSink() {
            @Override
            public void onLogMessage(LogLevel level, String message, String stackTrace, String url) {
                got.add(level + " " + message);
            }

            @Override
            public void clearLogEntriesByLevel(LogLevel logLevel) {
            }

            @Override
            public void onPerfCounterEntry(PerfCounterEntry perfCounterEntry) {
            }

            @Override
            public void setMaxSize(int maxSize) {
            }
        });
        // At WARNING, debug and info are dropped; warn and error reach the sink as the level
        // followed by the message.
        logger.setLevel(LogLevel.WARNING);
        logger.debug("d");
        logger.info("i");
        logger.warn("w");
        logger.error("e", new IllegalStateException("x"));
        // Set back to INFO before the checks, so the shared logger is not left at WARNING.
        logger.setLevel(LogLevel.INFO);
        assertEquals(List.of("WARNING w", "ERROR e"), got);
        // Messages also go to Android's log, which ShadowLog captures, under a tag that begins
        // with MeltaTec.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.tag.startsWith("MeltaTec") && log.msg.contains("w")));

        assertEquals(LogLevel.DEBUG, LogLevel.Companion.fromValue(10));
        // fromValue and getValue map a level to its number and back.
        assertEquals(LogLevel.TRACE, LogLevel.Companion.fromValue(LogLevel.TRACE.getValue()));
        assertTrue(LogLevel.TRACE.isAtLeast(LogLevel.DEBUG));
        assertFalse(LogLevel.DEBUG.isAtLeast(LogLevel.TRACE));
    }
}
