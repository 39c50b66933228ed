/*
 * Builds a JSON claim set with Gson. It holds an expiry two minutes ahead in epoch seconds, a
 * random UUID token id, the device fingerprint and device metadata. Callers may set deviceId,
 * publicKey and publicKeyAlg before calling toJson; a default Gson leaves out any of them still
 * null.
 */
package sdk.core;

import android.content.Context;

import java.time.Instant;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import com.google.gson.annotations.SerializedName;

public final class ClientAssertion {

	@SerializedName("exp")
	final private long expiry;

	@SerializedName("jti")
	private  final String tokenId = UUID.randomUUID().toString();

	@SerializedName("fnp")
	private final String fingerprint;

	@SerializedName("deviceId")
	private String deviceId;

	@SerializedName("publicKey")
	private String publicKey;

	@SerializedName("metadata")
	private MetaData metadata;

	@SerializedName("publicKeyAlg")
	private String publicKeyAlg;

	public ClientAssertion(Context context) {
		// Expiry is the current epoch second plus 120; an assertion created at second 1000 carries
		// exp 1120.
		expiry = Instant.now().getEpochSecond() + TimeUnit.MINUTES.toSeconds(2);
		// May read, or create and persist, the stored fingerprint through DeviceInfo.getDeviceId.
		fingerprint = DeviceInfo.getDeviceId(context);
		initMetadata(context);
	}

	private void initMetadata(Context context) {
		metadata = new MetaData(context);
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public void setPublicKeyAlg(String publicKeyAlg) {
		this.publicKeyAlg = publicKeyAlg;
	}

	public 	String toJson(){
		return new com.google.gson.Gson().toJson(this);
	}

}
