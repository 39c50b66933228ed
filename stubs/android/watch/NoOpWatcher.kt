package watch

/** Stand-in watcher that watches nothing and always reports online. */
class NoOpWatcher : Watcher {
    override fun isOnline(): Boolean = true

    override fun shutdown() {}
}
