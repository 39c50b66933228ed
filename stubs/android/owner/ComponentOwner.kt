/*
 * Bare interface; logger() may return null.
 */
package owner

import android.content.Context
import java.util.logging.Logger

/**
 * Stand-in for an image loader's internal owner of memory callbacks (library-internal, not usable by
 * name): its context, logger, options, and the memory trim it is told about.
 */
interface ComponentOwner {
    fun options(): Options

    fun context(): Context

    fun logger(): Logger?

    fun trimMemory(level: Int)

    interface Options {
        fun isWatcherEnabled(): Boolean
    }
}
