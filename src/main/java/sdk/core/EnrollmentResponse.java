/*
 * Gson wrapper whose single field holds the PairingResponse found under the "p1.enrollment" JSON
 * member.
 */
package sdk.core;

import com.google.gson.annotations.SerializedName;

public final class EnrollmentResponse {

	public PairingResponse getEnrollment() {
		return enrollment;
	}

	@SerializedName("p1.enrollment")
	private PairingResponse enrollment;
}
