/*
 * Sleeps for the current backoff in seconds, multiplies it by factor, then calls makeAsyncRequest
 * again with the larger interval.
 */
package sdk.core

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

internal suspend fun PlayIntegrityHelper.Companion.delayedRetry(
    time: Ref.DoubleRef,
    factor: Double,
    session: PlayIntegrityHelper,
    attempt: Ref.IntRef,
    request: NonceRecord,
    timeoutMs: Long,
    listener: PostureResultCallback
) {
    delay((time.element * 1000).toLong())
    // For example, with time 2.0 and factor 1.5 this waits 2000 ms, and the retry gets 3.0.
    time.element *= factor
    session.makeAsyncRequest(attempt.element, time.element, factor, request, timeoutMs, listener)
}
