package com.meltatec.client.android.sdk.contract.externalCollectors.continuousCollectors.keyEvents

/*
    Externally supplied key event data.
 */
data class KeyEventModelEx (
        val character: String,
        val elementID: String,
        val hash:Int)
