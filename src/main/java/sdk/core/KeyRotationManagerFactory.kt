/*
 * A function object, so it can be passed wherever a (Context) -> KeyRotationManager is expected.
 */
package sdk.core

import android.content.Context

object KeyRotationManagerFactory : (Context) -> KeyRotationManager {
    /**
     * Builds a new KeyRotationManager on every call, with nothing cached.
     */
    override operator fun invoke(context: Context): KeyRotationManager {
        return KeyRotationManager(context)
    }
}
