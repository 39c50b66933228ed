/*
 * Pairs a session termination event with its test in-app metadata.
 */
package app.display

import inapp.TestInAppMeta

data class SessionTerminationMeta(val sessionTerminationType: SessionEvent, val testInAppMeta: TestInAppMeta)
