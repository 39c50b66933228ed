/*
 * An unchecked exception that carries only a message, with no cause.
 */
package com.meltatec.client.android.sdk.core.exceptions

class InvalidThreadException(message: String) : RuntimeException(message)
