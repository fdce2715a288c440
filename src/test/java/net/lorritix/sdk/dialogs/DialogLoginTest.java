/*
 * Exercises DialogLogin end to end on BaseActivity. Each test opens the dialog the way the game
 * does: open() builds a fresh activity, waits for BamBooSDK's app info and then lets the engine's
 * server-list callback ask for the login. The tests then tap panels, type into fields and wait for
 * what GameServer answers. Static state is shared across tests (DialogLogin.mDialog, GameServer's
 * flags, Engine.calls and the saved access token), so setUp resets it before each test and
 * resetServer runs again after. Success is judged by Engine receiving native_loginSuccess() with
 * the dialog closed, failure by the text of the latest alert or toast.
 */
package net.lorritix.sdk.dialogs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import engine.Engine;
import mobi.lorravo.vn.BaseActivity;
import mobi.lorravo.vn.GardeniaLogin;
import net.lorritix.sdk.BamBooSDK;
import net.lorritix.sdk.R;
import net.lorritix.sdk.server.APIConnector;
import net.lorritix.sdk.utils.AccountDB;
import net.lorritix.sdk.utils.Utils;
import net.lorritix.sdk.utils.VietTokenManager;
import server.GameServer;
import support.Robo;

/** The login dialog as the engine opens it and the player taps it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DialogLoginTest {
	/**
	 * These are the login dialog's panels; assertPanel expects exactly the given one visible and
	 * every other GONE.
	 */
	private static final int[] PANELS = { R.id.rlWelcomeNormal, R.id.rlDangNhap, R.id.Register, R.id.rHotro,
			R.id.rlRecoveryPass, R.id.rlLinkAccount };
	private BaseActivity activity;

	@Before
	public void setUp() throws Exception {
		Robo.server();
		// A greeting still sliding when an earlier test ended never finishes: let the next one show.
		Field hello = DialogLogin.class.getDeclaredField("isShowingHello");
		hello.setAccessible(true);
		hello.set(null, false);
		// Called here as well, so each test starts with no warning and no OTP step even if an
		// earlier class left them set.
		resetServer();
		Engine.calls.clear();
		// An empty saved token makes open() stop on the welcome panel instead of logging in with a
		// stored session.
		Utils.saveSoapAccessToken(RuntimeEnvironment.getApplication(), "");
	}

	@After
	public void resetServer() {
		GameServer.warningMessage = "";
		GameServer.otpOnRegister = false;
	}

	/** The game starts and the engine asks for the login, each time on a fresh activity. */
	private void open() {
		// Cleared so the wait below only passes once this new activity has loaded the app info.
		BamBooSDK.isInitedInfo = false;
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		Robo.waitFor("app info", () -> BamBooSDK.isInitedInfo);
		// The server-list callback is what asks for the login dialog; idling lets the dialog show
		// before the test looks at it.
		GardeniaLogin.getSrvListSuccess("");
		Robo.idle();
	}

	private static String unique(String prefix) {
		// Makes names from the nanosecond clock, cut to nine digits, so separate tests do not
		// register the same name, which the server refuses as already taken.
		return prefix + System.nanoTime() % 1000000000L;
	}

	private static <T extends View> T v(int id) {
		// Reads from whichever dialog DialogLogin.mDialog holds now, so once open() makes a new
		// dialog the helpers follow it.
		return DialogLogin.mDialog.findViewById(id);
	}

	private static void tap(View view) {
		view.performClick();
		// Idling after each click lets posted UI work, such as a panel switch, finish before the
		// next assertion.
		Robo.idle();
	}

	private static void type(int id, String text) {
		((EditText) v(id)).setText(text);
	}

	private static void assertPanel(int shown) {
		for (int panel : PANELS) {
			assertEquals(panel == shown ? View.VISIBLE : View.GONE, v(panel).getVisibility());
		}
	}

	private static void waitForAlert(String message) {
		// Polls until the newest alert is showing with exactly this message; an older alert with
		// other text does not count.
		Robo.waitFor("alert " + message, () -> {
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			return alert != null && alert.isShowing() && message.equals(shadowOf(alert).getMessage().toString());
		});
	}

	private static void waitForLogin() {
		Robo.waitFor("native_loginSuccess()", () -> Engine.calls.contains("native_loginSuccess()"));
		assertFalse(DialogLogin.mDialog.isShowing());
	}

	@Test
	public void openShowsMainPanelAndWarningOrLogsInWithStoredToken() throws Exception {
		// A non-empty warning makes the login open a second dialog carrying that text on top of
		// the welcome panel.
		GameServer.warningMessage = "Maintenance at 10:00";
		open();
		assertTrue(DialogLogin.mDialog.isShowing());
		assertPanel(R.id.rlWelcomeNormal);
		Dialog warning = ShadowDialog.getLatestDialog();
		assertEquals("Maintenance at 10:00", ((TextView) warning.findViewById(R.id.tvWarning)).getText().toString());
		tap(warning.findViewById(R.id.btContinue));
		assertFalse(warning.isShowing());

		// the activity is recreated: the login opens on a dialog of the new activity
		Utils.saveSoapAccessToken(activity, "refused-token");
		open();
		// The dialog's context wraps the new activity, which shows the login did not reuse the
		// dialog of the old one.
		assertSame(activity, ((ContextWrapper) DialogLogin.mDialog.getContext()).getBaseContext());
		Robo.waitFor("token cleared", () -> Utils.getSoapAccessToken(activity).isEmpty());
		assertEquals("Your session has expired, please sign in again", ShadowToast.getTextOfLatestToast());
		assertTrue(DialogLogin.mDialog.isShowing());
		assertPanel(R.id.rlWelcomeNormal);

		String name = unique("stored");
		// Registering directly through APIConnector yields a valid token; saved before open(), it
		// logs in with no tap and the user info is fetched with it.
		String token = APIConnector.registerByMail(activity, name, name + "@mail.example", "secret1")
				.getString("access_token");
		Utils.saveSoapAccessToken(activity, token);
		open();
		waitForLogin();
		assertTrue(GameServer.requests.stream().anyMatch(r -> r.startsWith("/api/GetUserInfo?&access_token=" + token)));
		assertEquals(name, Utils.getRoleId(activity));
	}

	@Test
	public void accountLogin() throws Exception {
		String name = unique("player");
		JSONObject reg = APIConnector.registerByMail(RuntimeEnvironment.getApplication(), name, name + "@mail.example",
				"secret1");
		open();
		tap(v(R.id.btDangNhap));
		assertPanel(R.id.rlDangNhap);
		type(R.id.etEmailPhone, name);
		type(R.id.etPassword, "wrong");
		// The login button is enabled only while the password field has text.
		assertTrue(v(R.id.btLogin).isEnabled());
		type(R.id.etPassword, "");
		assertFalse(v(R.id.btLogin).isEnabled());
		type(R.id.etPassword, "wrong");

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network the tap only shows the network-error toast. The original
		// NetworkInfo is put back afterwards so the next taps reach the server.
		shadowOf(cm).setActiveNetworkInfo(null);
		tap(v(R.id.btLogin));
		assertEquals(activity.getString(R.string.toastErrorNetwork), ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(online);

		tap(v(R.id.btLogin));
		waitForAlert("Wrong password");
		type(R.id.etPassword, "secret1");
		tap(v(R.id.btLogin));
		waitForLogin();

		String token = Utils.getSoapAccessToken(activity);
		assertTrue(GameServer.requests.stream().anyMatch(r -> r.startsWith("/api/GetUserInfo?&access_token=" + token)));
		// The vietid_token returned at registration must end up among the tokens VietTokenManager
		// holds after the login.
		assertTrue(Arrays.asList(VietTokenManager.getVietIdToken()).contains(reg.getString("vietid_token")));
		String id = Utils.getUserId(activity);
		assertEquals(String.format(activity.getString(R.string.textviewFormatHello), name),
				((TextView) activity.findViewById(R.id.tv_hello)).getText().toString());
		assertTrue(ShadowToast.showedToast("Đăng nhập thành công UserID : " + id));
		// The saved area id equals the user id.
		assertEquals(id, Utils.getAreaId(activity));
		assertTrue(FirebaseAnalytics.getInstance(activity).events.stream()
				.anyMatch(e -> e.contains("Login Thành Công :" + id)));
		AccountDB db = new AccountDB(activity);
		Cursor c = db.vGet();
		assertTrue(c.moveToFirst());
		// The second and third columns of the account table hold the user name and the access
		// token of the login just made.
		assertEquals(name, c.getString(1));
		assertEquals(token, c.getString(2));
		c.close();
		db.close();
	}

	@Test
	public void quickPlay() {
		open();
		String device = unique("device");
		// A device id unique to this test, because quick play sends it to the server and the
		// request is matched on it.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, device);
		tap(v(R.id.btChoiNgay));
		waitForLogin();
		assertTrue(GameServer.requests.stream().anyMatch(r -> r.startsWith("/api/ChoiNgay") && r.contains(device)));
		assertFalse(Utils.getSoapAccessToken(activity).isEmpty());
	}

	@Test
	public void facebookStartsTheSignIn() {
		open();
		// Counting from the size before the tap keeps sign-ins started by earlier tests out of the
		// check.
		int before = LoginManager.getInstance().started.size();
		tap(v(R.id.btFacebook));
		assertEquals(before + 1, LoginManager.getInstance().started.size());
		assertEquals("[public_profile, user_friends]", LoginManager.getInstance().started.get(before));
		// The login dialog stays open while that sign-in runs.
		assertTrue(DialogLogin.mDialog.isShowing());
	}

	@Test
	public void registerByEmailWithOtpOrTakenName() {
		// With this set, registration goes through an OTP dialog before the login completes.
		GameServer.otpOnRegister = true;
		String name = unique("newbie");
		open();
		tap(v(R.id.btRegister));
		assertPanel(R.id.Register);
		type(R.id.etUserNameRg, name);
		type(R.id.etEmailReg, name + "@mail.example");
		type(R.id.etPasswordReg, "secret1");
		tap(v(R.id.btRegisterRg));
		Robo.waitFor("OTP dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.edVarifyOTP) != null);
		Dialog otp = ShadowDialog.getLatestDialog();
		assertEquals("Enter the OTP code sent to " + name,
				((TextView) otp.findViewById(R.id.tvOtpMessage)).getText().toString());
		((EditText) otp.findViewById(R.id.edVarifyOTP)).setText("x");
		tap(otp.findViewById(R.id.btSendOtp));
		waitForAlert("Wrong OTP code");
		((EditText) otp.findViewById(R.id.edVarifyOTP)).setText(GameServer.lastCode());
		tap(otp.findViewById(R.id.btSendOtp));
		waitForLogin();
		assertFalse(otp.isShowing());
		assertTrue(GameServer.requests.stream().anyMatch(r -> r.startsWith("/api/confirmotp?app_id=lorravo&code=")));

		// With no OTP and no saved token, registering the same name again with an empty email is
		// refused as taken, and a new name then logs in at once.
		GameServer.otpOnRegister = false;
		Engine.calls.clear();
		Utils.saveSoapAccessToken(activity, "");
		open();
		tap(v(R.id.btRegister));
		type(R.id.etUserNameRg, name);
		type(R.id.etEmailReg, "");
		type(R.id.etPasswordReg, "secret1");
		tap(v(R.id.btRegisterRg));
		waitForAlert("Username " + name + " is already taken");
		type(R.id.etUserNameRg, name + "b");
		tap(v(R.id.btRegisterRg));
		waitForLogin();
		assertEquals(name + "b", Utils.getRoleId(activity));
	}

	@Test
	public void recoverPasswordShowsTheServersMessage() {
		String name = unique("forgetful");
		APIConnector.registerByMail(RuntimeEnvironment.getApplication(), name, name + "@mail.example", "secret1");
		open();
		tap(v(R.id.hotro));
		tap(v(R.id.btquenmatkhau));
		assertPanel(R.id.rlRecoveryPass);
		type(R.id.etUserNameRecovery, name + "@mail.example");
		tap(v(R.id.btSendRecoveryMK));
		// The alert repeats the address typed, as given back in the server's answer.
		waitForAlert("A link to reset your password was sent to " + name + "@mail.example");
	}

	@Test
	public void linkAccountFromPanelAndDialog() {
		open();
		// A device id not used before, so the link is not refused for a device linked by an
		// earlier test.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, unique("device"));
		String name = unique("linked");
		tap(v(R.id.hotro));
		tap(v(R.id.lienket));
		assertPanel(R.id.rlLinkAccount);
		type(R.id.etUserNameLink, name);
		type(R.id.etPasswordLink, "secret1");
		type(R.id.etEmailLink, name + "@mail.example");
		tap(v(R.id.btRegisterLink));
		waitForAlert("Account " + name + " is now linked to this device");

		// Linking a second account to the same device through DialogLinkAccount is refused, and
		// the message names the account already linked.
		new DialogLinkAccount(activity);
		Dialog link = ShadowDialog.getLatestDialog();
		((EditText) link.findViewById(R.id.etTaiKhoan)).setText(name + "2");
		((EditText) link.findViewById(R.id.etMatKhau)).setText("secret2");
		// Send stays disabled until account, password and email all have text.
		assertFalse(link.findViewById(R.id.btSend).isEnabled());
		((EditText) link.findViewById(R.id.etEmail)).setText(name + "2@mail.example");
		assertTrue(link.findViewById(R.id.btSend).isEnabled());
		tap(link.findViewById(R.id.btSend));
		waitForAlert("This device is already linked to " + name);
	}

	/** Presses Back as the device does: a key-down, then a key-up, through the dialog; both are consumed. */
	private static void pressBack() {
		// Both events must return true, showing the dialog handled Back itself instead of letting
		// the default handling close it.
		assertTrue(DialogLogin.mDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(DialogLogin.mDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
	}

	@Test
	public void backKeyAndBackButtonsSwitchPanels() {
		// Back and the panels' own back buttons lead from login and register to the welcome panel,
		// from link and recovery to the help panel, and from help to welcome; Back on the welcome
		// panel leaves the dialog showing.
		open();
		tap(v(R.id.btDangNhap));
		pressBack();
		assertPanel(R.id.rlWelcomeNormal);
		tap(v(R.id.btRegister));
		// Opening register changes the header title to this text.
		assertEquals("Đăng ký tài khoản", ((TextView) v(R.id.lOGIN)).getText().toString());
		tap(v(R.id.RegisterBack));
		assertPanel(R.id.rlWelcomeNormal);
		tap(v(R.id.hotro));
		tap(v(R.id.lienket));
		pressBack();
		assertPanel(R.id.rHotro);
		tap(v(R.id.btquenmatkhau));
		pressBack();
		assertPanel(R.id.rHotro);
		tap(v(R.id.btquenmatkhau));
		tap(v(R.id.RecoveryBackBtn));
		assertPanel(R.id.rHotro);
		tap(v(R.id.lienket));
		tap(v(R.id.LinkAccountBack));
		assertPanel(R.id.rHotro);
		pressBack();
		assertPanel(R.id.rlWelcomeNormal);
		pressBack();
		assertPanel(R.id.rlWelcomeNormal);
		assertTrue(DialogLogin.mDialog.isShowing());
		tap(v(R.id.btDangNhap));
		tap(v(R.id.LoginBack));
		assertPanel(R.id.rlWelcomeNormal);
		tap(v(R.id.hotro));
		tap(v(R.id.quaylai1));
		assertPanel(R.id.rlWelcomeNormal);
	}
}
