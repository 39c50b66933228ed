/*
 * Holds one brand string in memory. It is null until set, and null again after reset.
 */
package com.meltatec.client.android.sdk.core.brand

import java.security.InvalidParameterException

class BrandCache {

    private var brand: String? = null

    fun get(): String? {
        return brand
    }

    fun reset() {
        brand = null
    }

    fun set(brand: String) {
        // Empty strings are rejected, so get returns either null or a non-empty brand.
        if (brand.isEmpty()) {
            throw InvalidParameterException("brand parameter can not be empty")
        }
        this.brand = brand
    }
}
