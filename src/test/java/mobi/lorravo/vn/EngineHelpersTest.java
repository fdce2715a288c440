/*
 * Runs Robolectric tests against a BaseActivity built fresh before each test, after Robo.server()
 * is called. The tests cover the Gardenia helper statics: text codings that must round-trip,
 * device facts, the exit dialog's negative path, and auth data built from a login reply. They also
 * check that login calls reach Engine's call record in order.
 */
package mobi.lorravo.vn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import engine.Engine;
import net.lorritix.sdk.utils.Utils;
import support.Robo;

/** The static helpers the engine calls, and the natives reaching the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EngineHelpersTest {
	private BaseActivity activity;

	@Before
	public void launch() {
		Robo.server();
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
	}

	@Test
	public void base64AndUrlCodingSurviveTheRoundTrip() {
		String text = "Đăng >>>";
		String encoded = GardeniaHelper.base64Encode(text);
		// The encoded text may hold neither '=' nor '+', yet must contain both marker words, and
		// decoding must still return the exact input.
		assertFalse(encoded.contains("=") || encoded.contains("+"));
		assertTrue(encoded.contains("_REP_") && encoded.contains("_RAP_"));
		assertEquals(text, GardeniaHelper.base64Decode(encoded));
		assertEquals("a b&c", GardeniaHelper.urlDecode(GardeniaHelper.urlEncode("a b&c")));
	}

	@Test
	public void deviceFactsAndTheExitDialog() {
		assertEquals("1.0", GardeniaHelper.getVersion());
		// dpi is density times 160, so density 1.0 gives 160; deriving it from the activity's own
		// metrics keeps it right on any configured screen.
		assertEquals((int) (activity.getResources().getDisplayMetrics().density * 160), GardeniaHelper.getDensityDpi());
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 50, 25);
		// Stats are 100 blocks, 50 free and 25 available. The expected value, 25 × 4096 = 102400,
		// shows free space counts the available blocks, not the free ones, at ShadowStatFs's
		// 4096-byte block size.
		assertEquals(25L * 4096, GardeniaHelper.getRomFreeSpace());

		GardeniaHelper.showExitDialog();
		// Runs the queued main-looper work, so whatever showExitDialog posted has happened before
		// the dialog is fetched.
		Robo.idle();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Bạn có chắc chắn muốn thoát không?", shadowOf(exit).getMessage().toString());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Robo.idle();
		assertFalse(exit.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void authDataConfigAndNativeCalls() throws Exception {
		GardeniaLogin.bridgeAuthSuccess("{\"code\":1,\"serverId\":7,\"tstamp\":99,\"userId\":\"u1\",\"userName\":\"An%20B\","
				+ "\"identityId\":\"i1\",\"identityName\":\"X%20Y\",\"sign\":\"s\"}");
		assertEquals("7", GardeniaLogin.getStringMap().get("serverId"));
		// The percent-encoded userName comes back decoded, while the number serverId 7 is stored
		// as the text "7".
		assertEquals("An B", GardeniaLogin.getStringMap().get("userName"));
		// A field absent from the reply maps to an empty string rather than being left out.
		assertEquals("", GardeniaLogin.getStringMap().get("remarks"));
		String auth = GardeniaLogin.getAuthData();
		// The id is the text between "userId=" and the first '&', so the auth string must begin
		// with that key.
		String roleId = auth.substring("userId=".length(), auth.indexOf('&'));
		// The sign is the MD5 of that id followed by the fixed text shown, and tstamp is 0 even
		// though the reply carried 99.
		assertTrue(auth.contains("&sign=" + Utils.MD5(roleId + "SIGN_SALT_PLACEHOLDER") + "&tstamp=0"));
		assertEquals("http://sdk.game-portal.example/config/servers/android.json", GardeniaLogin.getLoginSettingUrl());
		assertEquals("android", GardeniaLogin.getPlatform());
		assertEquals(11, GardeniaLogin.getQDCode2());

		// Clearing the record first leaves only this test's native calls in it, so the exact,
		// ordered list below can match.
		Engine.calls.clear();
		Engine.selectedServer = 3;
		assertEquals(3, GardeniaLogin.getSelectServer());
		GardeniaLogin.showWaitView(2);
		GardeniaLogin.hideWaitView();
		GardeniaLogin.cancelUpdate();
		GardeniaLogin.disConnectGameServer();
		assertEquals("[native_getSelectServer(), native_showWaitView(2), native_hideWaitView(), native_cancelUpdate(), "
				+ "native_disConnectGameServer()]", Engine.calls.toString());
	}
}
