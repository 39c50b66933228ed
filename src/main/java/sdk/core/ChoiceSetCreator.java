/*
 * Parcelable creator that rebuilds ChoiceSet objects from a Parcel and allocates ChoiceSet arrays
 * of a requested length.
 */
package sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class ChoiceSetCreator implements Parcelable.Creator {

	@Override
	public ChoiceSet createFromParcel(Parcel parcel) {
		return new ChoiceSet(parcel);
	}

	@Override
	public ChoiceSet[] newArray(int i) {
		return new ChoiceSet[i];
	}
}
