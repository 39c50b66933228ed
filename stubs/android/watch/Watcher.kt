package watch

/** Stand-in for an image loader's internal connectivity observer (library-internal, not usable by name). */
interface Watcher {
    /** True while the watched network is usable. */
    fun isOnline(): Boolean

    fun shutdown()

    fun interface Listener {
        fun onConnectivityChange(isOnline: Boolean)
    }
}
