package packet;

import java.io.IOException;

/** Receives a whole framed packet. */
interface PacketSink {
  void send(byte[] buf, int off, int len) throws IOException;
}
