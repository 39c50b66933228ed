package app.lifecycle

/**
 * Provides the current wall-clock time through a replaceable time source.
 */
object Clock {
    /**
     * Default [System.currentTimeMillis] reference implementation.
     */
    private object CurrentTimeMillisRef : () -> Long {
        /** Returns [System.currentTimeMillis]. */
        override fun invoke(): Long = System.currentTimeMillis()
    }

    /**
     * Defaults to the system wall clock, and every currentMillis call reads through this
     * reference.
     */
    private var timeSource: () -> Long = CurrentTimeMillisRef

    /** Returns the current time in milliseconds. */
    fun currentMillis(): Long = timeSource()
}
