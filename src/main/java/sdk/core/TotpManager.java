/*
 * Loads the stored TOTP secret and turns it into a TimeWindow chain. loadTotpWindow reads the
 * Base64 string stored under "totp_secret" and decrypts it with the RSA private key from
 * KeyStoreManager. It then hands the raw secret and the window size to TotpGenerator. Each stage
 * maps its failures to its own checked exception: a missing secret, a decryption failure or a
 * generation failure.
 */
package sdk.core;

import android.content.Context;
import android.util.Base64;

import java.security.PrivateKey;
import java.util.Arrays;

import javax.crypto.Cipher;

public final class TotpManager {
	public static TotpManager instance;


	public static TotpManager getInstance() {
		if (instance == null) {
			instance = new TotpManager();
		}
		return instance;
	}

	public static TimeWindow loadTotpWindow(Context context) throws TotpSecretMissingException, KeyDecryptException, TotpDecodeException {
		byte[] encBytes;
		try {
			// Any failure reading the preference, including a null value whose getBytes throws, is
			// reported as TotpSecretMissingException.
			encBytes = SdkPreferences.getInstance().getStringValue(context, "totp_secret").getBytes();
		} catch (Exception e) {
			throw new TotpSecretMissingException();
		}

		// A stored empty string reaches this check with zero bytes and is treated as missing.
		if (encBytes != null && encBytes.length != 0) {
			SdkPreferences.getInstance();
			// Reads window_size straight from the "pingidsdkv2.prefs" file; an absent or
			// non-positive value falls back to 30, so a stored 0 becomes "30".
			int windowSize = context.getSharedPreferences("pingidsdkv2.prefs", Context.MODE_PRIVATE).getInt("window_size", -1);
			if (windowSize <= 0) {
				windowSize = 30;
			}
			String window = String.valueOf(windowSize);
			byte[] rawSecret;
			try {
				byte[] decoded = Base64.decode(encBytes, Base64.NO_WRAP);
				PrivateKey pk = KeyStoreManager.getRsaPrivateKey(context);
				// Decryption only works if this transformation and key match how the secret was
				// encrypted; otherwise doFinal fails, which surfaces as KeyDecryptException.
				Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
				cipher.init(Cipher.DECRYPT_MODE, pk);
				rawSecret = cipher.doFinal(decoded);
				// Wipes the encrypted bytes only after decryption succeeds; when an exception
				// occurs, this step is skipped.
				Arrays.fill(encBytes, (byte) 0);
			} catch (Exception e) {
				throw new KeyDecryptException();
			}

			TimeWindow chain;
			try {
				chain = TotpGenerator.generateTotp(rawSecret,window);
				// Wipes the plaintext secret after the chain is built; if generation throws, this
				// step is skipped.
				Arrays.fill(rawSecret, (byte) 0);
			} catch (Exception e) {
				throw new TotpDecodeException();
			}

			return chain;
		} else {
			throw new TotpSecretMissingException();
		}
	}

}
