/*
 * Static helpers that report device state as short strings: notification status, camera and
 * location permission, background data restriction and app version. It also supplies a lasting
 * device id and a SHA-256 digest. The device id is cached on the DataManager instance and loaded
 * from stored preferences when the cache is empty. If nothing is stored, ANDROID_ID is taken and
 * then saved encrypted, so later calls find the same value.
 */
package sdk.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

public abstract class DeviceInfo {

	/**
	 * Returns "enabled" or "disabled" from the app-wide notification setting in
	 * NotificationManagerCompat.
	 */
	public static String getNotificationStatus(Context context) {
		return androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled() ? "enabled" : "disabled";
	}

	/**
	 * Looks in three places in order: the in-memory fingerprint, then the stored value under the
	 * fingerprint key, then ANDROID_ID.
	 */
	public static String getDeviceId(Context context) {
		SingletonHolder holder = DataManager.Companion;
		DataManager dataManager = (DataManager) holder.getOrCreate(context);
		// Reads storage only while the cache is empty, so a cached value skips the preference
		// read.
		if (dataManager.deviceFingerprint == null) {
			dataManager.deviceFingerprint = dataManager.readValue(context, dataManager.getMobileDeviceFpKey());
		}
		String deviceId = dataManager.deviceFingerprint;
		if (deviceId == null) {
			// Fall back to ANDROID_ID and store it.
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// Caches ANDROID_ID and persists it encrypted under the same key that readValue uses,
			// so the next call finds it without falling back.
			DataManager current = (DataManager) holder.getOrCreate(context);
			current.deviceFingerprint = deviceId;
			PreferenceWriter.saveEncryptedPreference(context, current.getMobileDeviceFpKey(), deviceId);
		}
		return deviceId;
	}

	/**
	 * Returns "authorized" only when the CAMERA runtime permission is granted; refused and
	 * never-requested both give "denied".
	 */
	public static String getCameraPermission(Context context) {
		return androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
				== PackageManager.PERMISSION_GRANTED
				? "authorized"
				: "denied";
	}

	public static String getLocationPermission(Context context) {
		// Either the fine or the coarse location grant counts as "authorized".
		boolean fine = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_GRANTED;
		boolean coarse = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
				== PackageManager.PERMISSION_GRANTED;
		return (fine || coarse) ? "authorized" : "denied";
	}

	public static String getBackgroundDataStatus(Context context) {
		// ConnectivityManager#getRestrictBackgroundStatus returns one of
		// RESTRICT_BACKGROUND_STATUS_DISABLED (1) / WHITELISTED (2) / ENABLED (3).
		// On non-metered networks Android doesn't apply a status — return "unknown".
		ConnectivityManager cm =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null || !cm.isActiveNetworkMetered()) {
			return "unknown";
		}
		// A DISABLED restriction status means background data is not limited, hence "available";
		// ENABLED means it is restricted.
		return switch (cm.getRestrictBackgroundStatus()) {
			case ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED -> "available";
			case ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED -> "restricted";
			case ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED -> "whitelisted";
			default -> "unknown";
		};
	}

	/**
	 * Replaces parentheses in versionName with spaces, so "2.1(45)" becomes "2.1 45 " with a
	 * trailing space. Any failure, including an unknown package or a null versionName, returns
	 * "NA".
	 */
	public static String getAppVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			String version = info.versionName;
			version = version.replace("(", " ");
			version = version.replace(")", " ");
			return version;
		} catch (Throwable e) {
			return "NA";
		}
	}

	/**
	 * Prefers the AndroidOpenSSL provider and falls back to the default provider when that one is
	 * not installed. A NoSuchAlgorithmException from either lookup propagates to the caller; the
	 * digest is always 32 bytes.
	 */
	public static byte[] sha256(byte[] byteArray) throws NoSuchAlgorithmException {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("SHA-256", "AndroidOpenSSL");
		} catch (NoSuchProviderException e) {
			digest = MessageDigest.getInstance("SHA-256");
		}
		return digest.digest(byteArray);
	}
}
