/*
 * Hashes UTF-8 text with SHA-256 and keeps a prefix of the lowercase hex digest.
 */
package com.meltatec.client.android.sdk.core.hash

import java.security.MessageDigest

/**
 * Hashes identifying text (names of networks, devices, displays) before it is sent.
 */
class HashService {
    /** The SHA-256 of value in hex, cut to its first length characters (whole when length <= 0). */
    fun getTruncatedHash(value: String, length: Int): String {
        // "%02x" writes two digits per byte, keeping leading zeros, so the hex is always 64
        // characters.
        val hex = MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
        // For example, length 8 keeps 8 of the 64 characters, while 0, negatives and 64 or more
        // return all 64.
        return if (length in 1 until hex.length) hex.substring(0, length) else hex
    }
}
