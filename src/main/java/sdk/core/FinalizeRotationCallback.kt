/*
 * Ends a key rotation whatever the network outcome. Each of the three callbacks logs its result
 * and then sets the manager's shared rotationInProgress flag back to false. The flag is therefore
 * released on an exception, a success and a failure alike.
 */
package sdk.core

/**
 * Callback for the Finalize Rotation request.
 */
class FinalizeRotationCallback(private val rotation: KeyRotationManager) : ResponseCallback {
    override fun onException(throwable: Throwable) {
        rotation.logger.error("flow=[KEY_ROTATION] message=\"Exception in finalizeRotation network call : \"$throwable")
        rotation.rotationInProgress.set(false)
    }

    override fun onSuccess(result: String?) {
        rotation.logger.info("flow=[KEY_ROTATION] message=\"finalizeRotation request completed successfully\"")
        rotation.rotationInProgress.set(false)
    }

    override fun onFailure(statusCode: Int, response: String) {
        rotation.logger.error("flow=[KEY_ROTATION] message=\"Error in finalizeRotation network call with statusCode=$statusCode and response=$response\"")
        rotation.rotationInProgress.set(false)
    }
}
