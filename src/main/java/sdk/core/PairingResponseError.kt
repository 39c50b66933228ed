package sdk.core

/**
 * A pairing failure reported by the service.
 */
class PairingResponseError(
    val retryable: Boolean,
    val code: String?,
    val details: Any?,
    message: String
) : Exception(message)
