package watch

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import java.util.logging.Level
import java.util.logging.Logger

/**
 * Stand-in for an image loader's internal connectivity-observer factory (library-internal): watches
 * the default network through ConnectivityManager, or nothing when it may not.
 */
object WatcherFactory {
    fun create(context: Context, listener: Watcher.Listener, logger: Logger?): Watcher {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        if (manager == null ||
            context.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            logger?.warning("Network state cannot be watched.")
            return NoOpWatcher()
        }
        return try {
            NetworkWatcher(manager, listener)
        } catch (e: RuntimeException) {
            logger?.log(Level.WARNING, "Network watcher failed to register.", e)
            NoOpWatcher()
        }
    }

    private class NetworkWatcher(
        private val manager: ConnectivityManager,
        private val listener: Watcher.Listener,
    ) : Watcher {
        private val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = listener.onConnectivityChange(isOnline())

            override fun onLost(network: Network) = listener.onConnectivityChange(isOnline())
        }

        init {
            manager.registerDefaultNetworkCallback(callback)
        }

        override fun isOnline(): Boolean {
            val network = manager.activeNetwork ?: return false
            return manager.getNetworkCapabilities(network)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        }

        override fun shutdown() = manager.unregisterNetworkCallback(callback)
    }
}
