package sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

import o7.c_2;

public final class ChoiceSet implements Parcelable {


	public static final Creator<ChoiceSet> CREATOR = new ChoiceSetCreator();

	@c_2(value = "type")
	private String type;

	@c_2(value = "options")
	private int[] options;

	/**
	 * Reads type then options; this order must match writeToParcel or fields get mixed up.
	 */
	public ChoiceSet(Parcel in) {
		this.type = in.readString();
		this.options = in.createIntArray();
	}

	/**
	 * Returns the internal array itself, not a copy.
	 */
	public int[] getOptions() {
		return this.options;
	}

	public String getType() {
		return this.type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(this.type);
		parcel.writeIntArray(this.options);
	}
}
