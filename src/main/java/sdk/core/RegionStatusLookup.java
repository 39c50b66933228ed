/*
 * Maps a status string to RegionStatus regardless of case, so "completed" gives COMPLETED.
 */
package sdk.core;

public abstract class RegionStatusLookup {

	/**
	 * Returns the first status whose name matches, or null if none does.
	 */
	public static RegionStatus fromName(String name) {
		RegionStatus[] values = RegionStatus.values();
		int length = values.length;
		for (int i = 0; i < length; i++) {
			RegionStatus status = values[i];
			// A null name equals no constant's name, so the loop ends and null is returned.
			if (kotlin.text.StringsKt.equals(status.name, name, true)) {
				return status;
			}

		}
		return null;
	}

}
