package sdk.core

import android.content.Context
import org.slf4j.Logger

class LazyHolder(context: Context) {
    /**
     * Created on first access, not when the holder is built.
     */
    val lazyValue: Logger by lazy(LoggerProvider(this))
}
