package telemetry;

import model.SessionId;

/** Sends events and envelopes. */
public interface Transport {
  /** Sends an event with the given scope and hints. */
  SessionId sendEvent(Event event, Scope scope, Hint hints);

  /** Sends an envelope without hints. */
  default SessionId sendEnvelope(Envelope envelope) {
    // Passes null hints, so sendEnvelopeWithHints must accept a null hints argument.
    return sendEnvelopeWithHints(envelope, null);
  }

  /** Sends an envelope along with the given hints. */
  SessionId sendEnvelopeWithHints(Envelope envelope, Hint hints);

  void reportDiscardedItem(DataCategory dataCategory, Hint hints);

  /**
   * Flushing is left to the implementation, and force is passed straight through.
   */
  void flush(boolean force);
}
