package com.teltatec.pingidsdkv2;

import sdk.core.NotificationTestState;

import java.util.TimerTask;

public final class TestTimeoutTask extends TimerTask {
    public final RemoteNotificationTestCallback owner;

    @Override
    public final void run() {
        PingOneFlowController.logger.debug("flow=[TEST_REMOTE_NOTIFICATION] message=\"testRemoteNotification timer completed\"");
        // This is the timer's only task; cancelling it lets the timer's thread end after this run.
        this.owner.timer.cancel();
        // Test state is turned off before the result is reported, as on the other terminal paths.
        NotificationTestState.enabled = false;
        // Reports overall FAIL with the tests collected so far and no error object.
        this.owner.callback.onComplete(NotificationTest.TestResult.FAIL, this.owner.tests, null);

    }

    public TestTimeoutTask(RemoteNotificationTestCallback owner) {

        this.owner = owner;
    }
}
