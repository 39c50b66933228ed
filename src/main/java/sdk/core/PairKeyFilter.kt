/*
 * Matches a pair when its RegionData value is invalid or carries the expected metadata hash.
 */
package sdk.core

internal class PairKeyFilter(private val expectedValue: String) : (Pair<*, *>) -> Boolean {
    override fun invoke(pair: Pair<*, *>): Boolean = !(pair.second as RegionData).isValid() || (pair.second as RegionData).getMetadataHash() == expectedValue
}
