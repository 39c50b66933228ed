/*
 * Progress and outcome states of a migration; TEMPORARILY_FAILED is kept separate from FAILED.
 */
package com.teltatec.pingidsdkv2.migration;

public enum MigrationStatus {
    IN_PROGRESS, NOT_NEEDED, COMPLETED, FAILED, TEMPORARILY_FAILED, DONE
}
