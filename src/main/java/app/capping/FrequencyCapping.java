/*
 * Immutable value holding three capping settings: a flag to ignore a global delay, a maximum count
 * and a minimum delay. Equality, hashing and the text form all use these three fields, so equal
 * instances hash alike and can serve as map or set keys.
 */
package app.capping;

public final class FrequencyCapping {
   private final boolean ignoreGlobalDelay;
   private final long maxCount;
   private final long minimumDelay;

   public FrequencyCapping(boolean ignoreGlobalDelay, long maxCount, long minimumDelay) {
      this.ignoreGlobalDelay = ignoreGlobalDelay;
      this.maxCount = maxCount;
      this.minimumDelay = minimumDelay;
   }

   public final boolean getIgnoreGlobalDelay() {
      return this.ignoreGlobalDelay;
   }

   public final long getMaxCount() {
      return this.maxCount;
   }

   public final long getMinimumDelay() {
      return this.minimumDelay;
   }

   /**
    * Compares the flag, then the count, then the delay, and stops at the first difference; the
    * instanceof check also rejects null.
    */
   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof FrequencyCapping)) {
         return false;
      } else {
         FrequencyCapping capping = (FrequencyCapping)other;
         if (this.ignoreGlobalDelay != capping.ignoreGlobalDelay) {
            return false;
         } else if (this.maxCount != capping.maxCount) {
            return false;
         } else {
            return this.minimumDelay == capping.minimumDelay;
         }
      }
   }

   /**
    * Folds the fields in declaration order with multiplier 31; for example false, 2, 5 gives
    * (1237*31 + 2)*31 + 5 = 1188824.
    */
   @Override
   public int hashCode() {
      return (Boolean.hashCode(this.ignoreGlobalDelay) * 31 + Long.hashCode(this.maxCount)) * 31 + Long.hashCode(this.minimumDelay);
   }

   @Override
   public String toString() {
      return "FrequencyCapping(ignoreGlobalDelay=" + this.ignoreGlobalDelay + ", maxCount=" + this.maxCount + ", minimumDelay=" + this.minimumDelay + ")";
   }
}
