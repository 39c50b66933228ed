package app.crypto;

public enum ResultCode {
   SUCCESS,
   FAILURE,
   MODULE_NOT_FOUND;

   /**
    * Built once from values(), so adding or reordering constants changes it.
    */
   private static final gb.a_2 ENTRIES = gb.b_2.a(values());
}
