/*
 * Every buffer made here uses the default capacity of 50.
 */
package session;

public final class HistoryBufferFactory {

    /**
     * Each call constructs a new HistoryBuffer, so no two calls return the same instance.
     */
    public final HistoryBuffer createDefault() {
        return new HistoryBuffer();
    }
}
