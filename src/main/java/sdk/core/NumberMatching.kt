/*
 * Holds one nullable number, which equals, hashCode and toString all use.
 */
package sdk.core

data class NumberMatching (
    private var number: Int?
)
