/*
 * Process-wide static switches, all false until a caller sets them.
 */
package sdk.core;

public abstract class FeatureFlags {

	public static boolean enableDebugLogs;
	public static boolean enableVerboseLogs;
	public static boolean enablePushNotifications;
	public static boolean enableTestMode;
	public static boolean enableTotp;
}
