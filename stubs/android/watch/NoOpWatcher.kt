package watch

/** Stand-in watcher that watches nothing and always reports enabled. */
class NoOpWatcher : Watcher {
    override fun isEnabled(): Boolean = true

    override fun shutdown() {}
}
