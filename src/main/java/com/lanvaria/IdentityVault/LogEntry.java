/*
 * All three fields are final and public, so an entry is read directly and never changes after
 * construction. currentLevel is a number, not a LogLevel.
 */
package com.lanvaria.IdentityVault;

/**
 * One VaultLogger message with its level and the logger's level when it was logged.
 */
class LogEntry {
    public final String message;
    public final LogLevel level;
    public final Integer currentLevel;

    LogEntry(String message, LogLevel level, Integer currentLevel) {
        this.message = message;
        this.level = level;
        this.currentLevel = currentLevel;
    }
}
