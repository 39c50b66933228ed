package sdk.core

import android.content.Context
import bb.IdentityKey
import bb.LazyFactory

internal class LazyHolder(context: Context) {
    /**
     * Created on first access, not when the holder is built.
     */
    val lazyValue: IdentityKey by LazyFactory.lazy { LoggerProvider(context).lazyValue }
}
