/*
 * Holds the SharedPreferences file and key names plus the HTTP endpoint URLs the SDK calls.
 * changeSOAPDomain swaps the host in the URL fields that are not final, and CURRENT_SOAP_DOMAIN
 * remembers the host in use so that later calls replace the right text. The final URLs,
 * API_GCM_REGISTER and API_EXCHANGE_TOKEN are never touched by it. STORAGE_PATH stays null until
 * some caller assigns it.
 */
package net.lorritix.sdk.utils;

public class NameSpace {
	public static final String SHARED_PREF_NAME = "sp_sohagame";

	public static final String SHARED_PREF_LOG_INSTALL_APP = "log_install_app";
	public static final String SHARED_PREF_LOG_UPDATE_CONFIG = "log_update_config";
	public static final String SHARED_PREF_LOG_OPEN_APP = "log_open_app";

	public static final String SHARED_PREF_AREAID = "areaid";
	public static final String SHARED_PREF_EXTRASS_ID = "";
	public static final String SHARED_PREF_USER_ID = "user_id";
	public static final String SHARED_PREF_USER_NAME = "user_name";
	public static final String SHARED_PREF_USER_EMAIL = "user_email";
	public static final String SHARED_PREF_ROLEID = "roleid";
	public static final String SHARED_PREF_APP_ID = "app_id";
	public static final String SHARED_PREF_APP_ID_FACEBOOK = "app_id_facebook";
	public static final String SHARED_PREF_GAME_VERSION = "game_version";
	public static final String SHARED_PREF_SDK_VERSION = "sdk_version";
	public static final String SHARED_PREF_CLIENT_NAME = "client_name";
	public static final String SHARED_PREF_IS_INSTALLED_APP = "APP_IS_INSTALLED";
	public static final String SHARED_PREF_IS_INSTALLED_MQTT = "APP_IS_INSTALLED_VLTK";
	public static final String SHARED_PREF_MYSOHA_ACCESS_TOKEN = "mysoha_access_token";
	public static final String SHARED_PREF_SOAP_ACCESS_TOKEN = "soap_access_token";

	public static final String SHARED_PREF_NOTIFICATON_NUMBER = "notification_number";
	public static final String SHARED_PREF_PENDING_LOGIN_MYSOHA = "pending_login_mysoha";

	/**
	 * This field is not final, so changeSOAPDomain can rewrite its host at runtime.
	 */
	public static String API_GET_SESSION = "http://sdk.gamehub.example/api/session?";

	public static final String API_GET_NOTIFICATION = 	"http://sdk.gamehub.example/api/GetNoticeFromServer?";

	public static final String API_GET_NOTIFICATION_DETAILS = "http://sdk.gamehub.example/api/GetNoticeFromServer?";

	public static final String API_LOG_GAME_STATE = "http://sdk.gamehub.example/api/Tracking?";

	/** API confirm order */
	public static String API_CONFIRM_ORDER = "http://sdk.gamehub.example/api/oder?check=%s&order_id=%s";

	/** API log play user */
	public static String API_LOG_USER = "http://sdk.gamehub.example/api/LogPlayUser?";

	/** API request user info */
	public static String API_USER_INFO = "http://sdk.gamehub.example/api/GetUserInfo?";

	/** API request detail info of this game */
	public static String API_APP_INFO = "http://sdk.gamehub.example/api/GetAppsInfo?app_key=";

	/** API request list of games */
	public static String API_LISTGAME = "http://sdk.gamehub.example/api/Listgame?";

	/** API log device info */
	public static String API_LOG_DEVICE_INFO = "http://sdk.gamehub.example/api/LogInstall?type=0";

	/** API register push */
	public static String API_GCM_REGISTER = "http://sdk.gamehub.example/api/PUSH";

	/** API exchange token */
	public static String API_EXCHANGE_TOKEN = "http://sdk.gamehub.example/api/exchangetoken?";

	public static String STORAGE_PATH;

	public static String CURRENT_SOAP_DOMAIN = "http://portal.gamehub.example";

	/**
	 * Each rewritten field changes only if it contains the text of CURRENT_SOAP_DOMAIN; otherwise
	 * it keeps its old value.
	 */
	public static void changeSOAPDomain(String newPostfix) {
		// replaceFirst reads CURRENT_SOAP_DOMAIN as a regular expression, so its dots match any
		// character. Only the first match in each URL is replaced.
		API_GET_SESSION = API_GET_SESSION.replaceFirst(CURRENT_SOAP_DOMAIN, newPostfix);
		API_CONFIRM_ORDER = API_CONFIRM_ORDER.replaceFirst(CURRENT_SOAP_DOMAIN, newPostfix);
		API_LOG_USER = API_LOG_USER.replaceFirst(CURRENT_SOAP_DOMAIN, newPostfix);
		API_USER_INFO = API_USER_INFO.replaceFirst(CURRENT_SOAP_DOMAIN, newPostfix);
		API_APP_INFO = API_APP_INFO.replaceFirst(CURRENT_SOAP_DOMAIN, newPostfix);
		API_LISTGAME = API_LISTGAME.replaceFirst(CURRENT_SOAP_DOMAIN, newPostfix);
		API_LOG_DEVICE_INFO = API_LOG_DEVICE_INFO.replaceFirst(CURRENT_SOAP_DOMAIN, newPostfix);

		// This must be updated last: the replacements above need the old domain to find their
		// match, and the next call needs the new one.
		CURRENT_SOAP_DOMAIN = newPostfix;
	}
}
