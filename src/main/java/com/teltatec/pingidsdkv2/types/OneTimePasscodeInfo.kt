package com.teltatec.pingidsdkv2.types

/**
 * The current one-time passcode, the end of its validity window and the window size.
 */
data class OneTimePasscodeInfo(val passcode: String?, val validUntil: Long?, val windowSize: Int)
