/*
 * A single-method interface, so a lambda can serve as the callback.
 */
package callbacks;

/**
 * One callback for vault events, log entries and config changes; the value depends on the event.
 */
public interface VaultCallback {
    void apply(Object value);
}
