/*
 * Wraps each message in a LogEntry along with the current level and passes it to one static
 * handler set through setHandler. No filtering happens here, and with no handler set every message
 * is dropped.
 */
package com.lanvaria.IdentityVault;

import callbacks.VaultCallback;

public abstract class VaultLogger {
    private static VaultCallback handler;
    /**
     * Starts at 0 until setLevel is called; it is copied into every entry.
     */
    private static Integer level = 0;

    public static void log(String message, LogLevel logLevel) {
        LogEntry entry = new LogEntry(message, logLevel, level);

        if (handler != null) {
            handler.apply(entry);
        }
    }

    public static void setHandler(VaultCallback callback) {
        handler = callback;
    }

    public static void setLevel(Integer level) {
        VaultLogger.level = level;
    }
}
