/*
 * A checked exception, so callers must catch or declare it; it keeps only its message.
 */
package com.torteno.cordova.plugin.gpay.actions;

/**
 * An invalid or missing action argument; its message already starts with "ERROR - ".
 */
public class ArgumentException extends Exception {

    public ArgumentException(String message) {
        super(message);
    }
}
