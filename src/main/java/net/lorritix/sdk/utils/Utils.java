/*
 * Keeps the SDK's session and config values in one private preferences file: each getter reads it
 * afresh and each setter commits synchronously. From these values it builds the query tail added
 * to server requests. It also reads the app id from manifest meta-data and forwards a few calls to
 * ToastUtils, AppUtils and API.
 */
package net.lorritix.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import net.lorritix.sdk.R;
import net.lorritix.sdk.model.RegisterControlModel;
import net.lorritix.sdk.server.API;

import org.json.JSONObject;

/** The SDK's stored state, kept in the NameSpace.SHARED_PREF_NAME preferences. */
public class Utils {
	/**
	 * These names are both the stored keys and the JSON fields read in vSaveAppInfo, so renaming
	 * one changes both.
	 */
	private static final String SUBMIT_STATUS = "submit_status";
	private static final String LOGIN_BIG4 = "login_big4";
	private static final String WARNING_MESSAGE = "warning_message";
	private static final String BUTTON_X = "button_x";
	private static final String BUTTON_Y = "button_y";

	/** The fields of the phone registration form, in the order they are shown and sent. */
	public static List<RegisterControlModel> listControlRegisterByPhone = new ArrayList<RegisterControlModel>();
	static {
		listControlRegisterByPhone.add(new RegisterControlModel("mobile", "Số điện thoại", 1, 0));
		listControlRegisterByPhone.add(new RegisterControlModel("username", "Tên tài khoản", 1, 0));
		listControlRegisterByPhone.add(new RegisterControlModel("password", "Mật khẩu", 1, 1));
		listControlRegisterByPhone.add(new RegisterControlModel("email", "Email", 0, 0));
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NameSpace.SHARED_PREF_NAME, Context.MODE_PRIVATE);
	}

	private static String get(Context context, String key, String defaultValue) {
		return prefs(context).getString(key, defaultValue);
	}

	private static void put(Context context, String key, String value) {
		// commit writes to disk before returning, blocking the calling thread until then.
		prefs(context).edit().putString(key, value).commit();
	}

	public static String getSoapAccessToken(Context context) {
		// Empty, not null, when never saved, so the token goes out as "access_token=" with no
		// value.
		return get(context, NameSpace.SHARED_PREF_SOAP_ACCESS_TOKEN, "");
	}

	public static void saveSoapAccessToken(Context context, String token) {
		put(context, NameSpace.SHARED_PREF_SOAP_ACCESS_TOKEN, token);
	}

	public static String getUserId(Context context) {
		return get(context, NameSpace.SHARED_PREF_USER_ID, "");
	}

	public static void saveUserId(Context context, String userId) {
		put(context, NameSpace.SHARED_PREF_USER_ID, userId);
	}

	public static void saveUserName(Context context, String userName) {
		put(context, NameSpace.SHARED_PREF_USER_NAME, userName);
	}

	/**
	 * Two separate commits: a reader between them can see the new area with the old role.
	 */
	public static void vSaveUserConfig(Context context, String areaId, String roleId) {
		put(context, NameSpace.SHARED_PREF_AREAID, areaId);
		put(context, NameSpace.SHARED_PREF_ROLEID, roleId);
	}

	public static String getAreaId(Context context) {
		return get(context, NameSpace.SHARED_PREF_AREAID, "");
	}

	public static String getRoleId(Context context) {
		return get(context, NameSpace.SHARED_PREF_ROLEID, "");
	}

	/** The game server the player is on: the area of the user config. */
	public static String GetServerId(Context context) {
		return getAreaId(context);
	}

	/** The id the game server credits a payment to: the role, unless one was stored under its own key. */
	public static String GetExtrassID(Context context) {
		// The role default is read on every call: with nothing stored under SHARED_PREF_EXTRASS_ID
		// and role "r2" saved, this returns "r2". Any stored value wins, even an empty one.
		return get(context, NameSpace.SHARED_PREF_EXTRASS_ID, getRoleId(context));
	}

	/** The game's app id, the manifest's meta-data app_id. */
	public static String getAppId(Context context) {
		try {
			// An integer meta-data value becomes text, for example 123 gives "123". A bundle
			// without the key gives the text "null", while a missing bundle throws inside the try
			// and gives "".
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return String.valueOf(info.metaData.get(NameSpace.SHARED_PREF_APP_ID));
		} catch (Exception e) {
			return "";
		}
	}

	public static String getSdkVersion(Context context) {
		return context.getString(R.string.sdkVersion);
	}

	public static String getGameVersion(Context context) {
		return AppUtils.getAppversionName(context);
	}

	public static String getClientName(Context context) {
		return context.getPackageName();
	}

	public static String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	/** The "&key=value" tail every request carries: the token and who is asking. */
	public static String createDefaultSOAPParams(Context context) {
		// Each value is URL-encoded, so a space becomes '+' and '&' becomes "%26", and no value
		// can split the query. For example, device name "A B" gives "&device_name=A+B". The
		// leading '&' means this tail must follow a URL that already has a query.
		return "&access_token=" + encode(getSoapAccessToken(context))
				+ "&sdk_version=" + encode(getSdkVersion(context))
				+ "&game_version=" + encode(getGameVersion(context))
				+ "&client_name=" + encode(getClientName(context))
				+ "&device_name=" + encode(getDeviceName())
				+ "&os_version=" + encode(getOSVersion())
				+ "&areaid=" + encode(getAreaId(context))
				+ "&roleid=" + encode(getRoleId(context));
	}

	/**
	 * A null value is sent as empty; UTF-8 is a required charset in Java, so the catch is not
	 * reached.
	 */
	static String encode(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/** Keeps what the app info reply tells the SDK: submit status, big-4 logins, warning. */
	public static void vSaveAppInfo(Context context, JSONObject appInfo) {
		// 1 when the field is missing or not numeric, the same default getSubmitStatus uses.
		prefs(context).edit().putInt(SUBMIT_STATUS, appInfo.optInt(SUBMIT_STATUS, 1)).commit();
		put(context, LOGIN_BIG4, appInfo.optString(LOGIN_BIG4, ""));
		String warning = appInfo.optString(WARNING_MESSAGE, "");
		// An empty or missing warning is stored as the text "NULL", which is also the getter's
		// default. Callers therefore test for "NULL", not for an empty string.
		put(context, WARNING_MESSAGE, warning.length() == 0 ? "NULL" : warning);
	}

	public static int getSubmitStatus(Context context) {
		return prefs(context).getInt(SUBMIT_STATUS, 1);
	}

	public static String getLoginBig4Param(Context context) {
		return get(context, LOGIN_BIG4, "");
	}

	/** "NULL" when there is no warning to show. */
	public static String getWarningTimeMessage(Context context) {
		return get(context, WARNING_MESSAGE, "NULL");
	}

	public static boolean getPendingLoginMySoha(Context context) {
		return prefs(context).getBoolean(NameSpace.SHARED_PREF_PENDING_LOGIN_MYSOHA, false);
	}

	public static void setPendingLoginMySoha(Context context, boolean pending) {
		prefs(context).edit().putBoolean(NameSpace.SHARED_PREF_PENDING_LOGIN_MYSOHA, pending).commit();
	}

	public static int getMySohaButtonPositionX(Context context) {
		return prefs(context).getInt(BUTTON_X, 0);
	}

	public static int getMySohaButtonPositionY(Context context) {
		return prefs(context).getInt(BUTTON_Y, 0);
	}

	public static void vSaveMySohaButtonPosition(Context context, int x, int y) {
		// Both coordinates go in one commit, so a reader never sees x from one save and y from
		// another.
		prefs(context).edit().putInt(BUTTON_X, x).putInt(BUTTON_Y, y).commit();
	}

	public static void openAlert(Activity activity, DialogInterface.OnClickListener onClick, String message,
			String button) {
		// Not cancelable: the dialog closes only through its single button, which also calls
		// onClick.
		new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
				.setPositiveButton(button, onClick).show();
	}

	public static void toast(Context context, String message) {
		ToastUtils.vToastShort(context, message);
	}

	/** Lower-case hex MD5, as API.MD5 computes it. */
	public static String MD5(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		// The checked exceptions are those API.MD5 declares, passed through unchanged.
		return API.MD5(text);
	}
}
