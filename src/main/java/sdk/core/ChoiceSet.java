/*
 * Holds a choice set made of a type string and an int array of options. Gson fills it from the
 * JSON members "type" and "options", and it can be written to and rebuilt from an Android Parcel.
 */
package sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class ChoiceSet implements Parcelable {


	public static final Creator<ChoiceSet> CREATOR = new ChoiceSetCreator();

	@SerializedName(value = "type")
	private String type;

	@SerializedName(value = "options")
	private int[] options;

	/**
	 * Reads in the same order writeToParcel writes, type then options; changing one order without
	 * the other corrupts both fields.
	 */
	public ChoiceSet(Parcel in) {
		this.type = in.readString();
		this.options = in.createIntArray();
	}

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
