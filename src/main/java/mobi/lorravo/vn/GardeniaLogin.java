/*
 * Bridges the game's native login layer and an account SDK. init stores the activity and creates
 * the SDK; getSrvListSuccess then starts SDK login on the UI thread, and a successful login stores
 * the user id in mRoleId and notifies native code. getAuthData later signs that id into a query
 * string, while bridgeAuthSuccess copies a JSON auth reply into a shared string map. The other
 * getters read Config or call native methods.
 */
package mobi.lorravo.vn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;

import net.lorritix.sdk.BamBooSDK;
import net.lorritix.sdk.dialogs.DialogLogin;
import net.lorritix.sdk.utils.Utils;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "HandlerLeak" })
public class GardeniaLogin {
	
	private static Handler handler;
	private static final int HANDLER_GOTO_INIT = 4;
	private static final int HANDLER_GOTO_LOGIN = 5;
	private static final int HANDLER_GOTO_PAY = 6;
	private static final int HANDLER_GOTO_QUIT = 10;
	
	private static final int HANDLER_GOTO_PUSHTOKEN = 8;

	private static final int HANDLER_GOTO_CREATE_ROOM = 9;
	
	private static final int HANDLER_GOTO_URL = 7;
	
	private static final int HANDLER_GOTO_LUNTAN = 11;
	private static String _bridgeAuthData = "";
	private static Activity mActivity = null;
	
	// Filled by bridgeAuthSuccess and handed out by getStringMap as the same mutable map, so
	// readers see every later refill.
	private static HashMap<String, String> stringMap = new HashMap<String, String>();
	
	public static HashMap getStringMap(){
		return stringMap;
	}
	
	// Initial values; only mRoleId is replaced later, by the login listener.
	private static String mAreaId ="test_areaid";
	private static String mRoleId ="test_roleid";
	
	// Constructing an instance only replaces the shared static activity; all state is static.
	public GardeniaLogin(Activity mainactivity){
		mActivity = mainactivity;
	}
	public static void setLoginParams(List<NameValuePair> list)
	{
	}

	public static boolean isAccountManager() {
		return false;
	}

	public static void showAccountManager() {
	}
	
	
	
	// Must run before getSrvListSuccess, which uses both the stored activity and the SDK created
	// here.
	public static void init(BaseActivity mainactivity) {
		mActivity = mainactivity;
		
		mBamBooSDK = new BamBooSDK(mActivity);
		
	}
	
    private static BamBooSDK mBamBooSDK; 
	private static void login() {
		
		
	}

	public static void sdkLogout(boolean bNeedShowLogin) {
		
	}

	public static void showUserCenter() {
	}

	public static void submitExtendData(String arg0) {
	}
	public static void onPayState(int code, int extern){
	}
	
	public static void loginError(int errcode) {
	}

	public static void logout() {
	}

	private static void showNoticeView(String title, Runnable callback) {
	}

	public static void getSrvListSuccess(final String ret) {
		// Starts SDK login on the UI thread with mLoginListener, so results arrive through its
		// callbacks.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				mBamBooSDK.login(mLoginListener);
			}
		});
	}
	
	public static void cancelUpdate(){
		native_cancelUpdate();
	}
	
	private static DialogLogin.OnLoginListener mLoginListener =  new DialogLogin.OnLoginListener(){
		
		@Override
		public void onLoginSuccessful(String userId, String accessToken){
			
			Utils.toast(mActivity, "Đăng nhập thành công UserID : "+userId);
			mRoleId  = userId ;
			BamBooSDK.showButton(mActivity);
			BamBooSDK.setUserConfig("test_areaid", userId);
			BamBooSDK.LogFireBaseAnaytic("Login Thành Công :"+userId);
			GardeniaLogin.native_loginSuccess();
		}
		
		@Override
		public void onLoginFailed(String reason){
			
			Utils.toast(mActivity, "Đăng nhập thất bại,Mã lỗi: "+reason);
		}
	};
	
	public static void loginOK(){
		
	}
	public static void showWaitView(final int waitType) {
		native_showWaitView(waitType);
	}
	
	public static void hideWaitView() {
		native_hideWaitView();
	}
	public static void bridgeAuthSuccess(final String data) {
		Log.e("bridgeAuthSuccess", data);
		try {
			JSONObject json = new JSONObject(data);
			// The map is cleared first and filled key by key, so a missing or mistyped key leaves
			// only the entries put before it, and the exception is logged rather than thrown.
			// userName and identityName are URL-decoded; remarks becomes empty when absent.
			stringMap.clear();
			stringMap.put("code", Integer.toString(json.getInt("code")));
			stringMap.put("serverId", Integer.toString(json.getInt("serverId")));
			// tstamp is read as an int and then written as long text.
			stringMap.put("tstamp", Long.toString(json.getInt("tstamp")));

			stringMap.put("userId", json.getString("userId"));
			stringMap.put("userName",
					URLDecoder.decode(json.getString("userName")));
			stringMap.put("identityId", json.getString("identityId"));
			stringMap.put("identityName",
					URLDecoder.decode(json.getString("identityName")));
			Log.i("game123", URLDecoder.decode(json.getString("userName")));
			stringMap.put("sign", json.getString("sign"));

			if (json.has("remarks")) {
				stringMap.put("remarks", json.getString("remarks"));
			} else {
				stringMap.put("remarks", "");
			}
			
		} catch (JSONException e) {
			Log.e("GardeniaLogin", data, e);
		}
	}

	public static void disConnectGameServer() {
		native_disConnectGameServer();
	}

	public static void selectServer(int serverid) {
		
	}

	private static String getHelperUUID() {
		// Build.SERIAL serves as the device identifier that getUUid returns.
		return android.os.Build.SERIAL;
	}
	
	public static String getBackupLoginSettingUrl(){
		return Config.instance().LoginSettingUrl;
	}
	
	public static String getLoginSettingUrl(){
		return Config.instance().LoginSettingUrl;
	}
	
	public static String getBridgeUrl(){
		return Config.instance().BridgeUrl;
	}
	
	public static String getQDKey(){
		return Config.instance().QD_Key;
	}
	
	public static String getGameKey(){
		return Config.instance().Game_Key;
	}
	
	public static String getUUid() {
		return getHelperUUID();
	}

	public static String getSuffix() {
		return Config.instance().Suffix;
	}
	
	public static String getServiceUrl() {
		return Config.instance().Service_Url;
	}
	
	public static int getQDCode1(){
		// Logs and returns a literal 11; Config.QD_Code1 is not read here.
		Log.e("getQDCode1", "getQDCode1" + "getQDCode1" + "getQDCode1" + "getQDCode1" + "getQDCode1" + "getQDCode1" + "getQDCode1" + "getQDCode1" + "getQDCode1" + "getQDCode1" + "getQDCode1" + "getQDCode1" + "getQDCode1" + "getQDCode1" + "getQDCode1");
		return 11;
	}
	
	public static int getQDCode2(){
		return Config.instance().QD_Code2;
	}
	
	public static String GetMD5SIZE(String userid) {

		String resultStr = "";
		try {
			// MD5 of the user id with a fixed suffix appended; either checked exception yields an
			// empty string.
			resultStr = Utils.MD5(userid + "SIGN_SALT_PLACEHOLDER");
		} catch (NoSuchAlgorithmException e) {

			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return resultStr;
	}
	
	public static String getAuthData() {
		// Before any login this signs the initial test_roleid. With mRoleId 42 the result is
		// userId=42&userName=42&sign= followed by GetMD5SIZE of 42, then a zero tstamp and fixed
		// gameKey and type; nothing is URL-encoded.
		return "userId=" + mRoleId + "&userName=" + mRoleId + "&sign=" + GetMD5SIZE(mRoleId) + "&tstamp=0&gameKey=phonghoalienthanh&type=android";
	}
	
	public static boolean needShowUserCenter() {
		return false;

	}
	public static boolean needShowCustomTopupView() {
		return false;

	}
	
	public static String getPlatform(){
		return Config.instance().Platform;
	}
	
	public static int getSelectServer() {
		return native_getSelectServer();
	}

	// These native methods are bound through JNI, so a native library providing them must be
	// loaded before any call.
	public native static void native_getServerList();

	public native static int native_getSelectServer();

	// Two native_loginSuccess overloads exist; the login listener calls the no-argument one.
	public native static void native_loginSuccess(String id, boolean logined);

	public native static String native_getCurrentPlayerInfo();
	
	public native static void native_showWaitView(int waitType);
	
	public native static void native_hideWaitView();
	
	public native static void native_sdkLogout(boolean bNeedShowLogin);
	
	public native static void native_excuteLogOutCallBack();
	
	public native static void native_baiduShareCallback( int share_type, int share_code);
	
	public native static void native_loginSuccess();
	
	public native static void native_cancelUpdate();
	
	public native static void native_appUpdateType(int type,int editcode);

	public native static void native_disConnectGameServer();
	
	public native static void native_onPayState(int code,int extern);
	
}
