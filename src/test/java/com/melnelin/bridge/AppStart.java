/*
 * Recreates the app's process start for each Robolectric test, once per application object. It
 * finds the manifest's content providers and resets the process-wide state of androidx.startup and
 * ProcessLifecycleOwner by reflection. It records an existing WorkManager as already initialized,
 * then creates each provider so their initializers run. get and set read and write a field
 * declared on a given class, private ones included. BridgeDriver.start calls run before it builds
 * MainActivity.
 */
package com.melnelin.bridge;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.work.WorkManager;
import androidx.work.WorkManagerInitializer;
import androidx.work.impl.WorkManagerImpl;
import java.lang.reflect.Field;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's process start, as Android does it before the first activity: the manifest's content providers are
 * created, so androidx.startup runs the initializers. Robolectric gives each test a new application but keeps the
 * libraries' statics, so the process-wide state of androidx.startup and of the process lifecycle is begun afresh;
 * WorkManager, kept across tests, counts as already initialized.
 */
public final class AppStart {

    /**
     * The application object of the last run, compared by identity, so a second call within one
     * test does nothing while a new test's fresh application runs everything again.
     */
    private static Object startedApp;

    private AppStart() {
    }

    @SuppressWarnings("unchecked")
    public static void run() {
        try {
            Context context = RuntimeEnvironment.getApplication();
            if (context == startedApp) {
                return;
            }
            startedApp = context;
            // GET_PROVIDERS is what fills app.providers with the manifest's providers.
            PackageInfo app = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
            // With no providers declared there is nothing to start, and the resets below are
            // skipped too.
            if (app.providers == null) {
                return;
            }
            set(AppInitializer.class, null, "sInstance", null);
            // sInstance was just cleared, so getInstance below builds a new initializer with an
            // empty record. Putting the existing WorkManager into that record under
            // WorkManagerInitializer makes the initializer be taken as already run for this
            // application.
            WorkManager workManager = WorkManagerImpl.getInstance();
            if (workManager != null) {
                ((Map<Class<?>, Object>) get(AppInitializer.class, AppInitializer.getInstance(context), "mInitialized"))
                    .put(WorkManagerInitializer.class, workManager);
            }
            // ProcessLifecycleOwner.get returns the same process-wide object across tests. Its
            // counters go to zero, its sent flags to true and it gets a new registry, so the new
            // activity's start moves it up from the beginning.
            Object process = ProcessLifecycleOwner.get();
            set(ProcessLifecycleOwner.class, process, "startedCounter", 0);
            set(ProcessLifecycleOwner.class, process, "resumedCounter", 0);
            set(ProcessLifecycleOwner.class, process, "pauseSent", true);
            set(ProcessLifecycleOwner.class, process, "stopSent", true);
            set(ProcessLifecycleOwner.class, process, "registry", new LifecycleRegistry(ProcessLifecycleOwner.get()));
            // Each provider class is loaded by its name and created under its authority, and that
            // is where androidx.startup's provider runs the initializers.
            for (ProviderInfo provider : app.providers) {
                Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            // A failed reflective step or package lookup ends the test with an unchecked exception
            // carrying the cause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * getDeclaredField finds only fields declared on type itself, not inherited ones; owner is
     * null for a static field.
     */
    private static Object get(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Writes the field in the same way as get reads it; a null owner sets a static field.
     */
    private static void set(Class<?> type, Object owner, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
