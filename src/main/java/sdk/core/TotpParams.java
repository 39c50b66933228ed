/*
 * Both fields are public and mutable; TotpCalculator reads them once, at construction.
 */
package sdk.core;

import android.net.Uri;

/**
 * Inputs of a one-time passcode calculation: an otpauth URI with its parameters and the secret.
 */
public final class TotpParams {
    public Uri uri;
    public byte[] secret;
}
