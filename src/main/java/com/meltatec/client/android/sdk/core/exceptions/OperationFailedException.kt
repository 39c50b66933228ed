/*
 * Unchecked, message-only exception; callers need not declare or catch it.
 */
package com.meltatec.client.android.sdk.core.exceptions

class OperationFailedException(message: String) : RuntimeException(message)
