/*
 * Completes or rolls back a key rotation, depending on how the public key update call ends, by
 * acting on state that the KeyRotationManager owns.
 */
package sdk.core

/**
 * Callback for the public key update request of a key rotation: success finalizes the rotation,
 * any failure discards the new keys and clears the rotation flag.
 */
class PublicKeyUpdateCallback(
    private val request: PublicKeyUpdateRequest,
    private val rotation: KeyRotationManager
) : ResponseCallback {
    override fun onSuccess(result: String?) {
        rotation.logger.info("flow=[KEY_ROTATION] message=\"public key update completed successfully\"")
        // This path does not clear rotationInProgress itself.
        rotation.finalizeRotation()
    }

    override fun onFailure(statusCode: Int, response: String) {
        rotation.logger.error("flow=[KEY_ROTATION] message=\"Error in updatePublicKey network call with statusCode=$statusCode and response=$response\"")
        rotation.deleteNewKeys()
        // Cleared only after the new keys are deleted, so a new rotation cannot begin while the
        // discard is still running.
        rotation.rotationInProgress.set(false)
    }

    override fun onException(throwable: Throwable) {
        // Handled exactly like an HTTP failure: the keys are discarded and the flag is released.
        rotation.logger.error("flow=[KEY_ROTATION] message=\"Exception in updatePublicKey network call : \"$throwable")
        rotation.deleteNewKeys()
        rotation.rotationInProgress.set(false)
    }
}
