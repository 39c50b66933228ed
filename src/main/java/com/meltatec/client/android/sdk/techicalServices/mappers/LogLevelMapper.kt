/*
 * Maps an internal log level to the contract's level by constant name; valueOf throws when no
 * constant has that name.
 */
package com.meltatec.client.android.sdk.techicalServices.mappers

import com.meltatec.client.android.sdk.contract.LogLevel

object LogLevelMapper {
    fun revert(level: logging.LogLevel): LogLevel = LogLevel.valueOf(level.name)
}
