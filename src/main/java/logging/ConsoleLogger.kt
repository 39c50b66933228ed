/*
 * Writes each message to the Android log, tagged with the calling class's simple name and prefixed
 * with level, class and method. onLogMessage picks a stack frame, formats the line, and print maps
 * the level to an android.util.Log priority.
 */
package logging

import android.util.Log

internal class ConsoleLogger: AbstractLogger() {

    fun simpleClassName(name: String?): String {
        if (name === null || name.isEmpty()) return ""

        val lastDot = name.lastIndexOf('.')
        // Requiring lastDot > 0 strips the package, e.g. "a.b.Foo" gives "Foo", while a name
        // starting with a dot is returned unchanged.
        if(lastDot > 0){
            return name.substring(lastDot + 1)
        }else{
            return name
        }
    }
    fun print(level: LogLevel, message: String, className: String) {
        val priority = when (level) {
            LogLevel.TRACE -> Log.VERBOSE
            LogLevel.DEBUG -> Log.DEBUG
            LogLevel.INFO -> Log.INFO
            LogLevel.WARNING -> Log.WARN
            else -> Log.ERROR
        }
        Log.println(priority, "MeltaTec:$className", message)
    }

    override fun onLogMessage(
        level: LogLevel,
        message: String,
        stackTrace: String,
        url: String?
    ) {
        var stackFrames: Array<StackTraceElement> = arrayOf()
        var element: StackTraceElement?

        stackFrames = Thread.currentThread().stackTrace
        // Frame 3 is used when the stack has more than five frames; shorter stacks fall back to
        // the last frame.
        element = if (stackFrames.size > 5) stackFrames[3] else stackFrames[stackFrames.size - 1]

        val method = element.methodName
        val className = simpleClassName(element.className)

        val logLine = String.format(
            "%s:%s:%s => %s\n",
            level.toString(),
            className,
            method,
            "$message $stackTrace"
        )

        print(level, logLine, className)
    }
}
