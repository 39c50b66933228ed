/*
 * Parses an otpauth URI once in the constructor, then derives passcodes on demand. generateCode
 * computes an HMAC over the 8-byte big-endian moving factor, applies dynamic truncation and cuts
 * the result to the configured number of digits. Callers compute the moving factor themselves, so
 * counter and period are exposed to them.
 */
package sdk.core;

import android.net.Uri;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * One-time passcodes of RFC 4226 (counter based, "hotp") and RFC 6238 (time based, "totp") from
 * the parameters of an otpauth URI: period (seconds, 30 by default), digits (6), algorithm
 * (SHA1) and counter (0).
 */
public final class TotpCalculator {
    /**
     * The calculator type as its ordinal plus one: 1 counter based, 2 time based.
     */
    public final int type;
    public long counter;
    public final long period;
    private final int digits;
    private final String algorithm;
    private final byte[] secret;

    public TotpCalculator(TotpParams params) {
        Uri uri = params.uri;
        // Any authority other than "hotp" in any case, including "totp" or none at all, gives the
        // time-based type.
        this.type = "hotp".equalsIgnoreCase(uri.getAuthority()) ? 1 : 2;
        // Zero, negative or non-numeric values fall back to the default, so period=0 or period=abc
        // gives 30.
        this.period = parse(uri.getQueryParameter("period"), 30);
        this.counter = parse(uri.getQueryParameter("counter"), 0);
        this.digits = (int) parse(uri.getQueryParameter("digits"), 6);
        String name = uri.getQueryParameter("algorithm");
        // Example: algorithm=sha256 becomes HmacSHA256; a name the provider lacks only fails
        // later, in generateCode.
        this.algorithm = "Hmac" + (name == null ? "SHA1" : name.toUpperCase(Locale.ROOT));
        this.secret = params.secret;
    }

    private static long parse(String value, long fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            long parsed = Long.parseLong(value);
            return parsed > 0 ? parsed : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * The code for a moving factor: the counter, or the number of periods since the epoch.
     */
    public String generateCode(long movingFactor) {
        byte[] hash;
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(secret, algorithm));
            // ByteBuffer writes big-endian, so counter 1 becomes seven zero bytes and then 0x01.
            hash = mac.doFinal(ByteBuffer.allocate(8).putLong(movingFactor).array());
        } catch (GeneralSecurityException e) {
            // Checked crypto failures, such as an unknown algorithm or an unusable key, surface as
            // an unchecked exception.
            throw new IllegalStateException(e);
        }
        // The low four bits of the last byte select a start index from 0 to 15; with a 20-byte
        // SHA-1 hash, offset+3 is at most 18.
        int offset = hash[hash.length - 1] & 0x0f;
        // Masking the first byte with 0x7f clears the sign bit, so the 31-bit value is never
        // negative.
        int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
        int modulo = 1;
        // With 6 digits the loop gives modulo 1000000.
        for (int i = 0; i < digits; i++) {
            modulo *= 10;
        }
        String code = Integer.toString(binary % modulo);
        StringBuilder padded = new StringBuilder();
        // Left-pads with zeros, so 4721 with 6 digits becomes 004721.
        for (int i = code.length(); i < digits; i++) {
            padded.append('0');
        }
        return padded.append(code).toString();
    }
}
