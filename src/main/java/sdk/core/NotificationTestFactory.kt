/*
 * Builds a NotificationTest whose name, description and results info come from the test type and
 * whose result is the one passed in; Java can call it as a static method.
 */
package sdk.core

import com.teltatec.pingidsdkv2.NotificationTest

object NotificationTestFactory {
    @JvmStatic
    fun createTest(
        testType: NotificationTest.TestType,
        testResult: NotificationTest.TestResult
    ): NotificationTest {
        return NotificationTest().apply {
            name = testType.testName
            description = testType.testDescription
            result = testResult
            setResultsInfo(testType.resultsInfo)
        }
    }
}
