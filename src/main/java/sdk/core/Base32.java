/*
 * Decodes Base32 text, given as ASCII bytes, into raw bytes using a 32-character alphabet of A–Z
 * followed by 2–7, held by a shared INSTANCE. The constructor builds a reverse lookup from each
 * character to its index. decode strips hyphens and spaces, pushes five bits per character into an
 * int buffer, and emits a byte whenever eight bits have built up. Trailing bits that do not fill a
 * byte are dropped.
 */
package sdk.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public final class Base32 {
	public static final Base32 INSTANCE = new Base32();


	public final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".toCharArray();
	/**
	 * 31 for the 32-character alphabet; keeps only the low five bits of an index.
	 */
	public final int mask = alphabet.length - 1;
	/**
	 * 5, since 32 is 2^5; this count is exact only because the alphabet length is a power of two.
	 */
	public final int bitsPerChar = Integer.numberOfTrailingZeros(alphabet.length);
	/**
	 * Maps each alphabet character, boxed as a Character, to its position 0–31; the lookup in
	 * decode also boxes a char, so keys match.
	 */
	public final HashMap indexByChar = new HashMap();

	public Base32() {
		for (int i = 0; i < alphabet.length; i++) {
			indexByChar.put(alphabet[i], i);
		}
	}


	/**
	 * Only upper-case alphabet characters are accepted, so lower case and '=' padding throw. The
	 * output length is floor(n*5/8) for n kept characters: 8 characters give 5 bytes, and 10 give
	 * 6 with the last 2 bits dropped.
	 */
	public static byte[] decode(byte[] chars) throws Base32DecodeException {
		Base32 base32 = INSTANCE;
		// Normalise: drop separators.

		ArrayList filtered = new ArrayList();
		for (byte c : chars) {
			if (c != (byte) '-' && c != (byte) ' ') {
				filtered.add(c);
			}
		}
		int copy = filtered.size();
		char[] buf = new char[copy];
		for (int i = 0; i < copy; i++) {
			// Each byte is widened to a char; a byte above 127 sign-extends to a large char that
			// fails the lookup and throws.
			buf[i] = (char) ((Byte) filtered.get(i)).byteValue();
		}
		filtered.clear();

		// Sized so that every complete group of eight bits gets a slot and none is left over.
		byte[] out = new byte[(copy * base32.bitsPerChar) / 8];
		int outIdx = 0;
		int bitBuffer = 0;
		int bitCount = 0;
        // Trace for "BC": B adds index 1 (bitCount 5), then C adds index 2 (bitCount 10), so one
        // byte is emitted from the top eight of those ten bits, leaving two bits pending.
        for (char ch : buf) {
            if (!base32.indexByChar.containsKey(ch)) {
                throw new Base32DecodeException("Illegal character: " + ch);
            }
            // & binds tighter than |, so the index is masked before it is appended. High bits lost
            // as the int overflows do not matter, because at most the low 12 bits are ever read.
            bitBuffer = (bitBuffer << base32.bitsPerChar) | (Integer) base32.indexByChar.get(ch) & base32.mask;
            bitCount += base32.bitsPerChar;
            if (bitCount >= 8) {
                // Shifting right by bitCount - 8 and casting to byte keeps exactly the oldest
                // eight unread bits.
                out[outIdx++] = (byte) (bitBuffer >> (bitCount - 8));
                bitCount -= 8;
            }
        }
		// Zeroes the caller's input array after a successful decode; when an illegal character
		// throws, this step is not reached and the input keeps its contents.
		Arrays.fill(chars, (byte) 0);
		return out;
	}


	/**
	 * Cloning always fails, so no copy of INSTANCE can be made through clone.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}
}
