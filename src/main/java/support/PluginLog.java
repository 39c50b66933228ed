/*
 * Static logging facade over android.util.Log that drops messages below a shared minimum level.
 * Each method compares its fixed priority with level: 3 for debug, 4 for info, 5 for warn and 6
 * for error.
 */
package support;

import android.util.Log;

public abstract class PluginLog {
    /**
     * Starts at 6, so only errors are logged until a caller lowers it, and setting 3 enables every
     * method.
     */
    public static int level = 6;

    public static void debug(String tag, String message) {
        if (3 >= level) {
            Log.d(tag, message);
        }

    }

    public static void debugFormat(String tag, String format, Object... args) {
        if (3 >= level) {
            // Formatting happens only after the level check passes, so disabled debug calls never
            // run String.format.
            Log.d(tag, String.format(format, args));
        }

    }

    public static void error(String tag, String message) {
        if (6 >= level) {
            Log.e(tag, message);
        }

    }

    public static void errorWithCause(String tag, String message, Throwable cause) {
        if (6 >= level) {
            Log.e(tag, message, cause);
        }

    }

    public static void info(String tag, String message) {
        if (4 >= level) {
            Log.i(tag, message);
        }

    }

    public static void warn(String tag, String message) {
        if (5 >= level) {
            Log.w(tag, message);
        }

    }

    public static void warnWithCause(String tag, Throwable cause) {
        if (5 >= level) {
            Log.w(tag, cause);
        }

    }
}
