/*
 * Exposes PlayIntegrityHelper construction as a plain function from Context, so it can be passed
 * as a factory.
 */
package sdk.core

import android.content.Context

object PlayIntegrityHelperFactory : Function1<Context, PlayIntegrityHelper> {
    /**
     * Each call builds a new PlayIntegrityHelper; nothing is cached.
     */
    override fun invoke(context: Context): PlayIntegrityHelper = PlayIntegrityHelper(context)
}
