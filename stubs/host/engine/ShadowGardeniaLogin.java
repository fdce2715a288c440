package engine;

import mobi.lorravo.vn.GardeniaLogin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the game engine's side of GardeniaLogin's native methods: see Engine. */
@Implements(GardeniaLogin.class)
public class ShadowGardeniaLogin {

	@Implementation
	protected static void native_getServerList() {
		Engine.record("native_getServerList()");
	}

	@Implementation
	protected static int native_getSelectServer() {
		Engine.record("native_getSelectServer()");
		return Engine.selectedServer;
	}

	@Implementation
	protected static void native_loginSuccess(String id, boolean logined) {
		Engine.record("native_loginSuccess(" + id + ", " + logined + ")");
	}

	@Implementation
	protected static String native_getCurrentPlayerInfo() {
		Engine.record("native_getCurrentPlayerInfo()");
		return "";
	}

	@Implementation
	protected static void native_showWaitView(int waitType) {
		Engine.record("native_showWaitView(" + waitType + ")");
	}

	@Implementation
	protected static void native_hideWaitView() {
		Engine.record("native_hideWaitView()");
	}

	@Implementation
	protected static void native_sdkLogout(boolean bNeedShowLogin) {
		Engine.record("native_sdkLogout(" + bNeedShowLogin + ")");
	}

	@Implementation
	protected static void native_excuteLogOutCallBack() {
		Engine.record("native_excuteLogOutCallBack()");
	}

	@Implementation
	protected static void native_baiduShareCallback(int share_type, int share_code) {
		Engine.record("native_baiduShareCallback(" + share_type + ", " + share_code + ")");
	}

	@Implementation
	protected static void native_loginSuccess() {
		Engine.record("native_loginSuccess()");
	}

	@Implementation
	protected static void native_cancelUpdate() {
		Engine.record("native_cancelUpdate()");
	}

	@Implementation
	protected static void native_appUpdateType(int type, int editcode) {
		Engine.record("native_appUpdateType(" + type + ", " + editcode + ")");
	}

	@Implementation
	protected static void native_disConnectGameServer() {
		Engine.record("native_disConnectGameServer()");
	}

	@Implementation
	protected static void native_onPayState(int code, int extern) {
		Engine.record("native_onPayState(" + code + ", " + extern + ")");
	}
}
