package app.lifecycle

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import owner.ComponentOwner
import watch.NoOpWatcher
import watch.Watcher
import watch.WatcherFactory
import java.lang.ref.WeakReference

/**
 * Tracks system memory pressure and unregisters itself if the host component is
 * no longer attached to the application.
 */
class MemoryPressureListener(host: ComponentOwner) : ComponentCallbacks2, Watcher.Listener {

    /** Weak reference to the owning component holder. */
    private val hostRef = WeakReference(host)

    /** Cached watcher instance provided by [WatcherFactory]. */
    private var watcher: Watcher? = null

    /** Indicates whether callbacks were unregistered. */
    private var stopped = false

    /** Cached application `Context`. */
    private var appContext: Context? = null

    /** Last state reported by the watcher. */
    private var online = true

    /**
     * Lazily initialises the underlying [Watcher] when the host is available.
     */
    @Synchronized
    private fun initWatcher() {
        // If the host has been collected, release instead of creating a watcher, so later calls
        // keep returning the last cached online value.
        val host = hostRef.get()
        if (host == null) {
            release()
            return
        }
        // The watcher is built once, and the host options are read only on that first call.
        if (watcher == null) {
            val newWatcher = if (host.options().isWatcherEnabled()) {
                WatcherFactory.create(host.context(), this, host.logger())
            } else {
                NoOpWatcher()
            }
            watcher = newWatcher
            // This seeds the state from the new watcher; after this, only onConnectivityChange updates
            // it.
            online = newWatcher.isOnline()
        }
    }

    /**
     * Called by [Watcher] when its state changes.
     */
    @Synchronized
    override fun onConnectivityChange(isOnline: Boolean) {
        hostRef.get()?.let {
            it.logger()
            online = isOnline
        } ?: release()
    }

    /** Indicates whether the device is online. */
    @Synchronized
    fun isOnline(): Boolean {
        initWatcher()
        return online
    }

    /**
     * Registers this instance for memory callbacks with the application context.
     */
    @Synchronized
    fun registerCallbacks() {
        hostRef.get()?.let { host ->
            if (appContext == null) {
                appContext = host.context()
                appContext?.registerComponentCallbacks(this)
            }
        } ?: release()
    }

    /**
     * Unregisters callbacks and cleans up resources.
     */
    @Synchronized
    fun release() {
        // The stopped flag makes release idempotent, so callbacks are unregistered and the watcher
        // is shut down at most once.
        if (stopped) return
        stopped = true
        appContext?.unregisterComponentCallbacks(this)
        watcher?.shutdown()
        hostRef.clear()
    }

    /** Releases resources once the host is gone; configuration changes are otherwise ignored. */
    @Synchronized
    override fun onConfigurationChanged(newConfig: Configuration) {
        hostRef.get() ?: release()
    }

    /** Delegates to [onTrimMemory] with the complete trim level. */
    @Synchronized
    override fun onLowMemory() {
        // Low memory is treated as the most severe trim level.
        onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE)
    }

    /**
     * Notifies the host component about memory pressure events.
     */
    @Synchronized
    override fun onTrimMemory(level: Int) {
        // Each callback also checks the host; once it is gone, the listener detaches itself.
        hostRef.get()?.let { host ->
            host.logger()
            host.trimMemory(level)
        } ?: release()
    }

    companion object
}
