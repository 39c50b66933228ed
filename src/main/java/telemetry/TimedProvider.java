/*
 * Supplies a TimestampedEntry, which orders itself by timestamp.
 */
package telemetry;

public interface TimedProvider {
    public TimestampedEntry getTimedEntry();
}
