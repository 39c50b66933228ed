package sdk.core

/**
 * Internal data model to hold a set of related nonce tokens
 */
data class NonceRecord(
    val nonce: String,
    val random: String,
    val jti: String,
) {
    @Override
    override fun toString(): String {
        // The output uses the label Nonce and prints all three values in full.
        return "Nonce(nonce=$nonce, random=$random, jti=$jti)"
    }
}
