/*
 * Gson TypeToken that keeps the full list-of-pairs type for deserialization.
 */
package sdk.core;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import kotlin.Pair;

public final class PairingListType extends TypeToken<ArrayList<Pair<? extends RegionKeys, ? extends RegionData>>> {
}
