/*
 * Assembles a frame of one type byte, a three-byte length and the payload. The constructor
 * reserves the header, and after the body is written the finishing methods patch the length at
 * offset 1, hash or send the bytes, and release the array once sent.
 */
package packet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.bouncycastle.tls.TlsHandshakeHash;
import org.bouncycastle.tls.TlsUtils;

class PacketBuffer extends ByteArrayOutputStream {

  PacketBuffer(final short frameType) throws IOException {
    this(frameType, 60);
  }

  PacketBuffer(final short frameType, final int payloadLength) throws IOException {
    super(capacityWithHeader(payloadLength));
    TlsUtils.checkUint8(frameType);

    // The frame type goes first; the 3-byte length after it is filled in when the frame is written.
    TlsUtils.writeUint8(frameType, this);
    // Skips the three length bytes, which stay zero in the fresh array until they are overwritten
    // at offset 1.
    count += 3;
  }

  static int capacityWithHeader(final int payloadLength) {
    // For example, a 10-byte payload gets a 14-byte array, so the frame fits without growing.
    return payloadLength + 4;
  }

  static void writeFrame(final PacketSink sink, final short packetType, final byte[] payload) throws IOException {
    PacketBuffer buffer = new PacketBuffer(packetType, payload.length);
    buffer.write(payload);
    buffer.flushTo(sink);
  }

  void finishTo(final TlsHandshakeHash handshakeHash, final int additionalBytes) throws IOException {
    // additionalBytes counts bytes sent after this buffer, so the length covers the whole message
    // while only the buffered bytes are hashed.
    final int finalPacketLength = count - 4 + additionalBytes;
    TlsUtils.checkUint24(finalPacketLength);
    TlsUtils.writeUint24(finalPacketLength, buf, 1);
    handshakeHash.update(buf, 0, count);
  }

  void flushTo(final PacketSink sink) throws IOException {
    final int payloadLength = count - 4;
    TlsUtils.checkUint24(payloadLength);
    TlsUtils.writeUint24(payloadLength, buf, 1);
    sink.send(buf, 0, count);
    buf = null;
  }

  void flushWithTail(final ClientPacketSink clientSink, final TlsHandshakeHash handshakeHash, final int tailLength) throws IOException {
    // Only the last tailLength bytes are hashed, and the length field is not rewritten here.
    if (tailLength > 0)
      handshakeHash.update(buf, count - tailLength, tailLength);

    clientSink.send(buf, 0, count);
    buf = null;
  }
}
