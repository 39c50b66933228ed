/*
 * Holds a lazily created logger; the constructor's context is neither stored nor used.
 */
package sdk.core

import android.content.Context
import org.slf4j.Logger

class PushTokenLoggerHolder(context: Context) {
    /**
     * Created on first access, not when the holder is built.
     */
    val logger: Logger by lazy(PushTokenLoggerProvider(this))
}
