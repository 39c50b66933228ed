/*
 * Contract for a named key-value store. Setters cover strings, string sets, ints, longs, booleans
 * and floats; each getter takes a fallback value alongside the name, and remove deletes a name.
 */
package preferences;

import java.util.Set;

public interface PreferenceStore {
    void putString(String name, String value);

    long getLong(String name, long defaultValue);

    boolean getBoolean(String name, boolean defaultValue);

    void putLong(String name, long value);

    Set getStringSet(String name, Set defaultValue);

    int getInt(String name, int defaultValue);

    void putStringSet(String name, Set values);

    void remove(String name);

    String getString(String name, String defaultValue);

    void putBoolean(String name, boolean value);

    void putInt(String name, int value);

    void putFloat(String name, float value);
}
