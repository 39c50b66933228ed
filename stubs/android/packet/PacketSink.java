/*
 * Declares only a frame-writing method.
 */
package packet;

import java.io.IOException;

/** Stand-in for BouncyCastle TLS's protocol (its handshake-writing member is package-private): receives a whole frame. */
interface PacketSink {
  void send(byte[] buf, int off, int len) throws IOException;
}
