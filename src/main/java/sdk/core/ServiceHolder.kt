package sdk.core

import android.content.Context

/**
 * Both properties are evaluated once, when the holder is constructed.
 */
class ServiceHolder(val context: Context) {

    val deferred = bb.o_2.b(ServiceLoggerProvider(this))
    val entries = DataManager.getInstance(context).knownGeos
}
