/*
 * Parcelable creator that rebuilds PairingChallengeData objects from a Parcel and allocates
 * PairingChallengeData arrays of a requested length.
 */
package sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class RecordCreator implements Parcelable.Creator {

	@Override
	public PairingChallengeData createFromParcel(Parcel parcel) {
		return new PairingChallengeData(parcel);
	}

	@Override
	public PairingChallengeData[] newArray(int i) {
		return new PairingChallengeData[i];
	}
}
