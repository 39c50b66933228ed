/*
 * An unchecked exception that carries a message and no cause.
 */
package com.meltatec.client.android.sdk.core.exceptions

class InvalidOperationException(message: String) : RuntimeException(message)
