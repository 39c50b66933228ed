package sdk.core;

import o7.c_2;

/**
 * Each field is bound to the name in its annotation; only logs has a getter.
 */
public final class ProvisionedDevice {


	public DeviceLogs getLogs() {
		return this.logs;
	}

	@c_2("environment")
	private ClientIdHolder environment;

	@c_2("application")
	private IdHolder application;

	@c_2("user")
	private SimpleUserModel user;

	@c_2("createdAt")
	private long createdAt;

	@c_2("updatedAt")
	private long updatedAt;

	@c_2("status")
	private String status;

	@c_2("logs")
	private DeviceLogs logs;

	@c_2("id")
	private String id;

}
