/*
 * A function object, so it can be passed wherever a (Context) -> DataManager is expected.
 */
package sdk.core

import android.content.Context

/**
 * Builds a new DataManager on each call and does no caching itself.
 */
object DataManagerFactory : (Context) -> DataManager {

    override fun invoke(context: Context): DataManager {
        return DataManager(context)
    }
}
