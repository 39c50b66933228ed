/*
 * Gives entries a natural order by their timestamps, so they can be sorted with Comparable.
 */
package telemetry;

/** Entries compared by their timestamps. */
public abstract class TimestampedEntry
implements Comparable {
    public abstract long getTimestamp();

    /**
     * Compares the boxed Long values instead of subtracting them, so no overflow occurs. For
     * example, 5 against 9 gives a negative result.
     */
    public int compareTimestamp(TimestampedEntry entry) {
        Long timeA = this.getTimestamp();
        Long timeB = entry.getTimestamp();
        return timeA.compareTo(timeB);
    }

    @Override
    public int compareTo(Object other) {
        // Throws ClassCastException if the other object is not a TimestampedEntry.
        return this.compareTimestamp((TimestampedEntry)other);
    }
}
