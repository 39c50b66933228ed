package com.meltatec.client.android.sdk.contract

/**
 * Options of start beyond its arguments.
 */
class ExtendedOptions {
    /** The host is a hybrid (web view) application: its source is reported as "hybrid". */
    var enableHybridSolution: Boolean = false
}
