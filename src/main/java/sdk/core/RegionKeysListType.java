/*
 * Gson TypeToken that keeps the ArrayList of RegionKeys type for deserialization.
 */
package sdk.core;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class RegionKeysListType extends TypeToken<ArrayList<RegionKeys>> {
}
