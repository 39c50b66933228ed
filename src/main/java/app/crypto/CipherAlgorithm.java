/*
 * Names the two cipher choices: AES-256 in GCM mode, and RSA.
 */
package app.crypto;

public enum CipherAlgorithm {
   AES_256_GCM,
   RSA;

   private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
