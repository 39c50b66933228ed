/*
 * Gson model of a provisioned device, mapped from matching JSON names: environment, application,
 * user, creation and update times, status, logs and id. Only the logs have a getter.
 */
package sdk.core;

import com.google.gson.annotations.SerializedName;

public final class ProvisionedDevice {


	public DeviceLogs getLogs() {
		return this.logs;
	}

	@SerializedName("environment")
	private ClientIdHolder environment;

	@SerializedName("application")
	private IdHolder application;

	@SerializedName("user")
	private SimpleUserModel user;

	@SerializedName("createdAt")
	private long createdAt;

	@SerializedName("updatedAt")
	private long updatedAt;

	@SerializedName("status")
	private String status;

	@SerializedName("logs")
	private DeviceLogs logs;

	@SerializedName("id")
	private String id;

}
