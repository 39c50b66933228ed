/*
 * Case-insensitive settings map. put and every getter lowercase the key with the English locale,
 * so "Foo" and "FOO" share one entry. The typed getters parse the stored string, or return the
 * caller's default when the key is absent.
 */
package support;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Locale;

public class OptionsMap {
    private HashMap values = new HashMap(20);
    private Bundle extras;

    public OptionsMap() {
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        key = key.toLowerCase(Locale.ENGLISH);
        String value = (String)this.values.get(key);
        // Any text other than "true" in any case parses as false, so "yes" gives false.
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        key = key.toLowerCase(Locale.ENGLISH);
        String value = (String)this.values.get(key);
        // Long.decode accepts decimal, 0x- or #-prefixed hex and leading-zero octal, so "0x10"
        // gives 16 and "010" gives 8. The long is then narrowed to int, and unparseable text
        // throws NumberFormatException.
        return value != null ? (int)Long.decode(value).longValue() : defaultValue;
    }

    public String getString(String key, String defaultValue) {
        key = key.toLowerCase(Locale.ENGLISH);
        String value = (String)this.values.get(key);
        return value != null ? value : defaultValue;
    }

    public void put(String key, String value) {
        this.values.put(key.toLowerCase(Locale.ENGLISH), value);
    }

    public void setExtras(Bundle b) {
        this.extras = b;
    }
}
