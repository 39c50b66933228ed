/*
 * Receives messages from the logging library's AbstractLogger, maps their level back to the SDK's
 * LogLevel and passes everything unchanged to the subclass's onDispatchLog.
 */
package com.meltatec.client.android.sdk.contract

import com.meltatec.client.android.sdk.techicalServices.mappers.LogLevelMapper
import logging.AbstractLogger

abstract class LogClientEx : AbstractLogger() {
    abstract fun onDispatchLog(level: LogLevel, message: String, stackTrace: String, extra: String?)
    override fun onLogMessage(level: logging.LogLevel, message: String, stackTrace: String, extra: String?) {
    onDispatchLog(LogLevelMapper.revert(level),message,stackTrace,extra)
    }

}
