package sdk.core;

import o7.c_2;

/**
 * Wraps a single PairingResponse under the annotated name p1.enrollment.
 */
public final class EnrollmentResponse {

	public PairingResponse getEnrollment() {
		return enrollment;
	}

	@c_2("p1.enrollment")
	private PairingResponse enrollment;
}
