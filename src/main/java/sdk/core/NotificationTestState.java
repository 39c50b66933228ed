/*
 * Static state for a notification test run, shared by every caller: a flag, a callback and the
 * tests.
 */
package sdk.core;

import com.teltatec.pingidsdkv2.NotificationTest;
import com.teltatec.pingidsdkv2.PingOne;

public abstract class NotificationTestState {

    public static boolean enabled;
    public static PingOne.PingOneTestRemoteNotificationCallback testCallback;
    public static NotificationTest[] tests;
}
