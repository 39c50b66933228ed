/*
 * Names the two directions a crypto call can run: encrypt or decrypt.
 */
package app.crypto;

public enum Operation {
   ENCRYPT,
   DECRYPT;

   private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
