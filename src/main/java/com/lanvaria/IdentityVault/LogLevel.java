/*
 * Log severities with numbers ERROR 1, WARNING 2 and DEBUG 3, read through getValue.
 */
package com.lanvaria.IdentityVault;

enum LogLevel {
    ERROR(1), WARNING(2), DEBUG(3);

    private final int value;

    private LogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
