/*
 * Seven levels in order: TRACE up to CRITICAL, then OFF.
 */
package com.meltatec.client.android.sdk.contract

/**
 * The levels of the SDK's log, as the host's LogClientEx receives them.
 */
enum class LogLevel {
    TRACE,
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    CRITICAL,
    OFF
}
