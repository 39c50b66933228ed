/*
 * Handles the result of a log upload. On an exception or failure it logs the error, builds an SDK
 * error tagged with the geo code and passes it to the caller. On success it reports the state,
 * deletes the local log files and reconfigures logging.
 */
package sdk.core

import com.teltatec.pingidsdkv2.PingOne
import com.teltatec.pingidsdkv2.PingOneSDKError

class SendLogsCallback(
    private val callback: PingOne.PingOneSendLogsCallback,
    private val state: String,
    val logSender: LogSender,
    val geoCode: String
) : ResponseCallback {
    override fun onException(throwable: Throwable) {
        logSender.logger.error(
            "flow=[SEND_LOGS] message=\"send logs failed\"",
            throwable
        )
        val error = ErrorFactory.createSdkErrorWithGeo(throwable, geoCode)
        callback.onComplete(null, error)
    }

    override fun onFailure(statusCode: Int, response: String) {
        logSender.logger
            .error("flow=[SEND_LOGS] message=\"send logs failed with response: \"$response\", statusCode=\"$statusCode\"")
        // The HTTP status and raw body go into a server error with the send-logs code.
        val error =
            ErrorFactory.createServerError(
                statusCode,
                ErrorCode.ERROR_SERVER_ERROR_SEND_LOGS,
                response,
                geoCode
            )
        callback.onComplete(null, error)
    }

    override fun onSuccess(response: String) {
        // The caller gets the result before cleanup starts, so deletion work does not delay it.
        callback.onComplete(state, null)
        val logFiles = LogSender.listLogFiles(logSender.appContext)!!
        logFiles.forEach { file ->
            // Read the size before the file is removed
            val fileSize = file.length()
            // A file that can't be deleted only logs a warning, and the loop moves on to the next
            // file.
            if (file.delete()) {
                logSender.logger
                    .info("flow=[SEND_LOGS] message=\"[deleted file ${file.path}], [file_size=$fileSize]\"")
            } else {
                logSender.logger
                    .warn("flow=[SEND_LOGS] message=\"[could not delete file ${file.path}], [file_size=$fileSize]\"")
            }
        }
        // Logging is set up again after the files it wrote to have been removed.
        LogbackConfigurator.configureLogback(logSender.appContext)
    }
}
