/*
 * Declares only a frame-writing method.
 */
package packet;

import java.io.IOException;

/** Stand-in for BouncyCastle TLS's client protocol (its handshake-writing member is package-private): receives a frame. */
interface ClientPacketSink {
  void send(byte[] buf, int off, int len) throws IOException;
}
