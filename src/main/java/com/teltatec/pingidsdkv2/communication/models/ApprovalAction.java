/*
 * The two answers available for an approval: approve or deny.
 */
package com.teltatec.pingidsdkv2.communication.models;

public enum ApprovalAction {
    APPROVE, DENY
}
