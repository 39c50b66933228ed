/*
 * Always throws a PairingResponseError built from the stored message and the pair's second value,
 * cast to String.
 */
package sdk.core

import kotlin.Pair

class PairFailureLambda(private val message: String) : (Pair<String, Any?>) -> Nothing {
    override fun invoke(result: Pair<String, Any?>): Nothing {
        throw PairingResponseError(true, result.second as String?, null, message)
    }
}
