package sdk.core;

import android.net.Uri;

/**
 * Utility class to generate TOTP codes based on a shared secret.
 */
public abstract class TotpGenerator {
    /**
     * Generates a TOTP "bundle".
     *
     * @param secret key - decoded bytes
     * @param period - In seconds "30"
     * @return the TimeWindow matching the current time
     * @throws SdkException if the secret is empty
     */
    public static TimeWindow generateTotp(byte[] secret, String period) throws SdkException {
        if(secret.length <= 0) {
            throw new SdkException();
        }

        TotpParams params = new TotpParams();
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("otpauth")
                .authority("totp")
                .path("/foo")
                .appendQueryParameter("period", period);
        params.uri = builder.build();
        params.secret = secret;
        TotpCalculator calculator = new TotpCalculator(params);
        long nowMs = System.currentTimeMillis();

        TimeWindow root;
        // the calculator type is stored as its ordinal plus one
        switch (CounterUtils.decrement(calculator.type)) {
            case 0:
                // counter based
                root = new TimeWindow(calculator.generateCode(calculator.counter++),
                        nowMs,
                        nowMs + (calculator.period * 1000));
                break;
            case 1:
                // time based: current window followed by the next one
                long currentStartSecs = nowMs / 1000 / calculator.period;
                root = new TimeWindow(calculator.generateCode(currentStartSecs),
                        (currentStartSecs + 0L) * calculator.period * 1000,
                        (currentStartSecs + 1L) * calculator.period * 1000);
                root.next = new TimeWindow(
                        calculator.generateCode(currentStartSecs + 1L),
                        (currentStartSecs + 1L) * calculator.period * 1000,
                        (currentStartSecs + 2L) * calculator.period * 1000);
                break;
            default:
                root = null;
                break;
        }

        return root.findAt(System.currentTimeMillis());
    }
}
