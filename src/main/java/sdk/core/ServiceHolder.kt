/*
 * Holds the context, a lazy value built from ServiceLoggerProvider, and the known geos, which are
 * read once at construction.
 */
package sdk.core

import android.content.Context

class ServiceHolder(val context: Context) {

    val deferred = lazy(ServiceLoggerProvider(this))
    val entries = DataManager.getOrCreate(context).getKnownGeos()
}
