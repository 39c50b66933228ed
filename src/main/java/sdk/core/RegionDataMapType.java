/*
 * Gson TypeToken that keeps the EnumMap of Region to RegionData type for deserialization.
 */
package sdk.core;

import com.google.gson.reflect.TypeToken;

import java.util.EnumMap;

public final class RegionDataMapType extends TypeToken<EnumMap<Region, RegionData>> {
}
