/*
 * Receives the result of the request that sends a test push and records it in slot 4 of the shared
 * tests array, the TEST_SEND_REMOTE_NOTIFICATION check. Failure and exception mark that check
 * FAIL, set NotificationTestState.enabled to false, and report FAIL with an error to the callback
 * at once. Success marks it PASS but does not report. Instead it starts a timer whose
 * TestTimeoutTask reports FAIL with a null error after ten seconds.
 */
package com.teltatec.pingidsdkv2;

import sdk.core.ErrorCode;
import sdk.core.ErrorFactory;
import sdk.core.NotificationTestFactory;
import sdk.core.NotificationTestState;
import sdk.core.ResponseCallback;

import java.util.Timer;

public final class RemoteNotificationTestCallback implements ResponseCallback {
    @Override
    public final void onSuccess(final String result) {
        PingOneFlowController.logger.info("flow=[TEST_REMOTE_NOTIFICATION] message=\"testRemoteNotification request completed successfully\"");
        // The tests array must hold at least five entries, or this index throws.
        this.tests[4] = NotificationTestFactory.createTest(NotificationTest.TestType.TEST_SEND_REMOTE_NOTIFICATION, NotificationTest.TestResult.PASS);
        // fails the test if the pushed notification does not arrive in time
        this.timer = new Timer();
        // 10000 ms is ten seconds; the task cancels this same timer through owner.timer.
        this.timer.schedule(new TestTimeoutTask(this), 10000L);
    }

    @Override
    public final void onFailure(final int statusCode, final String errorDataMsg) {
        PingOneFlowController.logger.error("flow=[TEST_REMOTE_NOTIFICATION] message=\"testRemoteNotification request completed with error \" ");
        this.tests[4] = NotificationTestFactory.createTest (NotificationTest.TestType.TEST_SEND_REMOTE_NOTIFICATION, NotificationTest.TestResult.FAIL);
        // geoCode is attached to the server error, as it is to the exception error.
        PingOneSDKError error = ErrorFactory.createServerError(statusCode, ErrorCode.ERROR_SERVER_ERROR_TEST_NOTIFICATION, errorDataMsg, this.geoCode);
        NotificationTestState.enabled = false;
        this.callback.onComplete(NotificationTest.TestResult.FAIL, this.tests, error);
    }

    @Override
    public final void onException(final Throwable exception) {
        PingOneFlowController.logger.error("flow=[TEST_REMOTE_NOTIFICATION] message=\"testRemoteNotification request completed with exception \"", exception);
        this.tests[4] = NotificationTestFactory.createTest(NotificationTest.TestType.TEST_SEND_REMOTE_NOTIFICATION, NotificationTest.TestResult.FAIL);
        NotificationTestState.enabled = false;
        // FAIL is reported for this check alone; the other entries of tests are passed through
        // unchanged.
        this.callback.onComplete(NotificationTest.TestResult.FAIL, this.tests, ErrorFactory.createSdkErrorWithGeo(exception, this.geoCode));
    }

    public final NotificationTest [] tests;
    public final PingOne.PingOneTestRemoteNotificationCallback callback;

    /**
     * testFactory is stored but none of the handlers use it. tests is shared, not copied, so the
     * caller's array sees the updates.
     */
    public RemoteNotificationTestCallback(NotificationTest[] tests, NotificationTestFactory testFactory, PingOne.PingOneTestRemoteNotificationCallback callback, String geoCode) {

        this.tests = tests;
        this.testFactory = testFactory;
        this.callback = callback;
        this.geoCode = geoCode;
    }

    public final NotificationTestFactory testFactory;
    public final String geoCode;
    /**
     * Set only in onSuccess, so it stays null on the failure and exception paths.
     */
    public Timer timer;
}
