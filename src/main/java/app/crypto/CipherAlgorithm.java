package app.crypto;

public enum CipherAlgorithm {
   AES_256_GCM,
   RSA;

   /**
    * Built once from values(), so it follows declaration order.
    */
   private static final gb.a_2 ENTRIES = gb.b_2.a(values());
}
