/*
 * Outcome codes for success, failure, or a required module that was not found.
 */
package app.crypto;

public enum ResultCode {
   SUCCESS,
   FAILURE,
   MODULE_NOT_FOUND;

   private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
