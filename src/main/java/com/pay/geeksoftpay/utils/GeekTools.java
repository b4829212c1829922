/*
 * Static helpers for the pay library: reading secrets through a native method, keeping settings in
 * one shared-preferences file, and checking the device and network. Secrets come back from aaa as
 * Base64 cipher text and are decrypted with Des3. The api key and secret key are stored encrypted
 * with Des3 and decrypted on read, while the pay type, status and pay list are stored as plain
 * values. Every preferences getter and setter opens the same file named by GEEKSOFTPAY, so their
 * keys must stay distinct.
 */
package com.pay.geeksoftpay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 工具类
 *
 *
 */
public class GeekTools {
	static {
		// Runs when the class is first used. If the library cannot be found, this throws
		// UnsatisfiedLinkError and no GeekTools member can be used.
		System.loadLibrary("geeksoftpay");
	}

	public static final int MODE_WORLD_READABLE = 0;
	public static final String GEEKSOFTPAY = "geeksoftpay";
	public static final String STATUS_APIKEY = "status";
	/** shareprefernces api密钥的名字 */
	public static final String APIKEY = "apikey";
	/** 秘密Key */
	public static final String SECRET_KEY = "secret";
	/** 支付类型 */
	public static final String PAYTYPE = "paytype";

	/** 支付方式集合 */
	public static final String GEEKPAY = "geekpay";

	/**
	 * Key of the pay type chosen in the dialog, written by setSharePreferences and read by
	 * getPayType.
	 */
	public static final String SELECT_PAY = "allpay";

	/**
	 * 从本地库读取加密的配置项
	 *
	 * @return
	 */
	public static native String aaa(int p0, String p1);

	/**
	 * Passes the index and tag to the native aaa and Des3-decodes the result; if decoding fails,
	 * the caller gets an empty string rather than null.
	 */
	private static String getConfigValue(int length, String tag) {
		return Des3.des3DecodeCBC(aaa(length, tag));
	}

	/**
	 * Each of these getters asks for a different index from 1 to 7, all with the same tag.
	 */
	public static String getApiKey() {
		return getConfigValue(7, "");
	}

	public static String getKeysPARTNER() {
		return getConfigValue(1, "");
	}

	public static String getKeysPRIVATE() {
		return getConfigValue(3, "");
	}

	public static String getKeysPublic() {
		return getConfigValue(6, "");
	}

	public static String getKeysSELLER() {
		return getConfigValue(2, "");
	}

	public static String getPayPalSDKclientId() {
		return getConfigValue(4, "");
	}

	public static String getPayPalSDKreceiveEmail() {
		return getConfigValue(5, "");
	}

	public static String getPayType(Activity activity) {
		SharedPreferences preferences = activity.getSharedPreferences(
				GEEKSOFTPAY, MODE_WORLD_READABLE);
		// Returns null until a type has been chosen.
		return preferences.getString(SELECT_PAY, null);
	}

	/**
	 * 获取api密钥
	 *
	 * @return
	 */
	public static String getSharePreferencesApiKey(Activity activity) {
		SharedPreferences preferences = activity.getSharedPreferences(
				GEEKSOFTPAY, MODE_WORLD_READABLE);
		String str = preferences.getString(APIKEY, null);
		// The stored value is the Base64 cipher text written by
		// setSharePreferencesApiKeyAndSecretKey.
		return Des3.des3DecodeCBC(str);
	}

	/**
	 * 获取api密钥状态
	 *
	 * @return
	 */
	public static String getSharePreferencesApiKeyStatus(Activity activity) {
		SharedPreferences preferences = activity.getSharedPreferences(
				GEEKSOFTPAY, MODE_WORLD_READABLE);
		return preferences.getString(STATUS_APIKEY, null);
	}

	public static String getSharePreferencesPay(Activity activity) {
		SharedPreferences preferences = activity.getSharedPreferences(
				GEEKSOFTPAY, MODE_WORLD_READABLE);
		return preferences.getString(GEEKPAY, null);
	}

	public static int getSharePreferencesPayType(Activity activity) {
		SharedPreferences preferences = activity.getSharedPreferences(
				GEEKSOFTPAY, MODE_WORLD_READABLE);
		// Returns 0 when no int has been stored.
		return preferences.getInt(PAYTYPE, 0);
	}

	/**
	 * 获取密匙
	 *
	 * @return
	 */
	public static String getSharePreferencesSecretKey(Activity activity) {
		SharedPreferences preferences = activity.getSharedPreferences(
				GEEKSOFTPAY, MODE_WORLD_READABLE);
		return Des3.des3DecodeCBC(preferences.getString(SECRET_KEY, null));
	}

	/**
	 * 获取唯一的设备号，电话状态权限
	 *
	 * @param context
	 * @return
	 */
	public static String getUniqueDeviceId(Context context) {
		// Falls back in order: the telephony device id; then the Wi-Fi MAC address; then, when
		// getConnectionInfo returns null, Build.SERIAL on SDK 9 or newer; and finally "Emulator"
		// if the result is still empty. Reading the device id needs the phone-state permission.
		String deviceId = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		// An all-zero id of either length tested here counts as missing, the same as an empty one.
		if (TextUtils.isEmpty(deviceId) || deviceId.equals("000000000000000")
				|| deviceId.equals("00000000000000"))
		{
			WifiManager wm = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wm.getConnectionInfo();
			if (wifiInfo != null) {
				deviceId = wifiInfo.getMacAddress();
			} else {
				deviceId = Secure.ANDROID_ID;
				if (TextUtils.isEmpty(deviceId)
						|| Secure.ANDROID_ID.equals(deviceId)) {
					// Build.SERIAL only exists from API level 9, hence the version check.
					if (SysInfo.getSDKVersion() >= 9) {
						deviceId = Build.SERIAL;
					}
					if (TextUtils.isEmpty(deviceId)) {
						deviceId = "Emulator";
					}
				}
			}
		}
		return deviceId;
	}

	/**
	 * 网络状态，需网络状态权限
	 *
	 * @param context
	 * @return
	 */
	public static boolean isConnectedToNetwork(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
		// A null active network means no connection. Otherwise only State.CONNECTED counts, so
		// CONNECTING returns false.
		return netInfo == null ? false : netInfo.getState() == State.CONNECTED;
	}

	/**
	 * 检测该包名所对应的应用是否存在
	 *
	 * @param packageName
	 * @param packageManager
	 * @return
	 */
	public static boolean isPackageInstalled(String packageName,
			PackageManager packageManager) {
		try {
			// Any lookup that does not throw NameNotFoundException counts as installed; the flags
			// only widen what getPackageInfo fills in.
			PackageInfo info = packageManager.getPackageInfo(packageName,
					PackageManager.GET_ACTIVITIES
							| PackageManager.GET_META_DATA);
			return info != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 保存用户选择的支付方式
	 *
	 * @param activity
	 * @param payType
	 */
	public static void setSharePreferences(Activity activity, String payType) {
		// A null type is ignored, so an earlier choice is not erased.
		if (payType != null) {
			SharedPreferences preferences = activity.getSharedPreferences(
					GEEKSOFTPAY, MODE_WORLD_READABLE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(SELECT_PAY, payType);
			editor.commit();
		}

	}

	/**
	 * 保存api密钥和密匙到sharepreferences
	 *
	 * @param activity
	 * @param apiKey
	 *            api密钥
	 * @param secretKey
	 *            秘钥
	 */
	public static void setSharePreferencesApiKeyAndSecretKey(
			Activity activity, String apiKey, String secretKey) {
		SharedPreferences preferences = activity.getSharedPreferences(
				GEEKSOFTPAY, MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = preferences.edit();
		// Whatever des3EncodeCBC returns is stored, including its fallback value on failure, and
		// is read back through the two decrypting getters.
		editor.putString(APIKEY, Des3.des3EncodeCBC(apiKey));
		editor.putString(SECRET_KEY, Des3.des3EncodeCBC(secretKey));
		// commit writes synchronously and blocks the calling thread until both keys are saved.
		editor.commit();
	}

	/**
	 * 保存状态到sharepreference中
	 *
	 * @param status
	 */
	public static void setSharePreferencesApiKeyStatus(Activity activity,
			String status) {
		// A null status is ignored. setSharePreferencesPay, by contrast, passes null straight to
		// putString, which removes the entry.
		if (status != null) {
			SharedPreferences preferences = activity.getSharedPreferences(
					GEEKSOFTPAY, MODE_WORLD_READABLE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(STATUS_APIKEY, status);
			editor.commit();
		}
	}

	public static void setSharePreferencesPay(Activity activity, String pay) {
		SharedPreferences preferences = activity.getSharedPreferences(
				GEEKSOFTPAY, MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(GEEKPAY, pay);
		editor.commit();
	}

	/**
	 * 支付方式
	 *
	 * @param payType
	 */
	public static void setSharePreferencesPayType(Activity activity,
			int payType) {
		SharedPreferences preferences = activity.getSharedPreferences(
				GEEKSOFTPAY, MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(PAYTYPE, payType);
		editor.commit();
	}

}
