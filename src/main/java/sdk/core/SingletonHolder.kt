/*
 * Lazily builds one instance from the argument of the first getOrCreate call, using double-checked
 * locking on a volatile field. Later arguments are ignored. The creator is cleared after use, so
 * it runs only once.
 */
package sdk.core

import kotlin.jvm.Volatile

abstract class SingletonHolder<in A, out T : Any>(creator: (A) -> T) {

    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getOrCreate(arg: A): T = when (val value = instance) {
        null -> {
            synchronized(this) {
                when (val current = instance) {
                    null -> {
                        val newInstance: T = creator!!(arg)
                        instance = newInstance
                        creator = null
                        newInstance
                    }
                    else -> current
                }
            }
        }
        else -> value
    }
}
