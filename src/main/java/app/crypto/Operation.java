package app.crypto;

public enum Operation {
   ENCRYPT,
   DECRYPT;

   /**
    * Built once from values(), in declaration order: ENCRYPT, then DECRYPT.
    */
   private static final gb.a_2 ENTRIES = gb.b_2.a(values());
}
