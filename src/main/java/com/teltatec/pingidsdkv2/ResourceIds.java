/*
 * Holds no members, and the private constructor blocks any instance.
 */
package com.teltatec.pingidsdkv2;

public final class ResourceIds {

    private ResourceIds() {
        /* No instances */
    }
}
