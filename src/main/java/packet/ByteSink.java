package packet;

import java.io.IOException;

/** Receives the bytes of a frame whose tail was written separately. */
interface ByteSink {
  void send(byte[] buf, int off, int len) throws IOException;
}
