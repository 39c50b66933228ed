/*
 * Tags a method name with the current thread, for example "run: main".
 */
package sdk.core

object LogMessageFormatter {
    fun formatLogMessage(methodName: String): String {
        return methodName + ": " + Thread.currentThread().name
    }
}
