/*
 * Two provider constants for notifications: FCM and HMS.
 */
package com.teltatec.pingidsdkv2.types;

public enum NotificationProvider {
    FCM, HMS
}
