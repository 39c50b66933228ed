/*
 * Static shortcut to SdkPreferences.storeEncryptedValue; a null value removes the key instead of
 * encrypting.
 */
package sdk.core;

import android.content.Context;

public abstract class PreferenceWriter {

    public static void saveEncryptedPreference(Context context, String key, String value) {
        SdkPreferences.getInstance().storeEncryptedValue(context, key, value);
    }
}
