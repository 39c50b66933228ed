/*
 * Gives other code a function value that constructs a RequestDispatcher, so construction can be
 * passed around or replaced.
 */
package sdk.core

import android.content.Context
import kotlin.jvm.functions.Function1

/**
 * Each call builds a new RequestDispatcher for the given context; nothing is cached here.
 */
internal object RequestDispatcherFactory: Function1<Context, RequestDispatcher> {
    override fun invoke(p1: Context): RequestDispatcher {
        return RequestDispatcher(p1)
    }

}
