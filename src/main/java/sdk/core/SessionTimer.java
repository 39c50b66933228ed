/*
 * Gson and Parcelable model of a session timer holding a duration and a start time. The parcel
 * constructor reads an int and then a long, the same order writeToParcel writes them.
 */
package sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class SessionTimer implements Parcelable {

	public SessionTimer(Parcel in) {
		this.duration = in.readInt();
		this.startedAt = in.readLong();
	}

	@SerializedName("duration")
	private Integer duration;

	@SerializedName("startedAt")
	private Long startedAt;

	public Integer getDuration() {
		return this.duration;
	}

	public Long getStartedAt() {
		return this.startedAt;
	}

	public static final Creator<SessionTimer> CREATOR = new SessionTimerCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Both fields are unboxed on write, so they must be non-null; a timer read from JSON that
	 * lacks either value throws NullPointerException here.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(this.duration);
		parcel.writeLong(this.startedAt);
	}
}
