/*
 * Names the logger after the manager's runtime class and can serve as a lazy initializer.
 */
package sdk.core

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class StoredCacheManagerLoggerProvider(private val owner: StoredCacheManager) :
    Function0<Logger> {

    override fun invoke() = LoggerFactory.getLogger(
        owner.javaClass
    )
}
