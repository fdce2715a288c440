package net.lorritix.sdk.bamboo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import engine.Engine;

import mobi.lorravo.vn.BaseActivity;
import mobi.lorravo.vn.GardeniaLogin;
import net.lorritix.sdk.BamBooSDK;
import net.lorritix.sdk.R;
import net.lorritix.sdk.dialogs.DialogLogin;
import net.lorritix.sdk.dialogs.DialogPayment;
import server.GameServer;
import support.Robo;

/**
 * After a login, the floating button's notice badge and summary, its menu and each item's
 * action.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingButtonTest {
	private ShadowApplication app;
	private View button;

	@Test
	public void badgeSummaryAndMenuActions() throws Exception {
		Robo.server();
		GameServer.notices.clear();
		GameServer.notices.add("Server maintenance at 10:00");
		GameServer.notices.add("New gift code");
		// the button is made once per process: earlier classes' logins may have made it
		Field made = BamBooSDK.class.getDeclaredField("mBamBooButton");
		made.setAccessible(true);
		made.set(null, null);
		Field view = MyBamBooButton.class.getDeclaredField("supportView");
		view.setAccessible(true);
		view.set(null, null);
		DialogLogin.alreadyInitGUI = false;
		Engine.calls.clear();
		Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		app = shadowOf(activity.getApplication());
		GardeniaLogin.getSrvListSuccess("");
		Robo.idle();

		// the player logs in; the code attaches the button only up to Android M, so the login's
		// listener (which calls showButton) runs as on M
		Field held = DialogLogin.class.getDeclaredField("mOnLoginListener");
		held.setAccessible(true);
		DialogLogin.OnLoginListener listener = (DialogLogin.OnLoginListener) held.get(null);
		held.set(null, new DialogLogin.OnLoginListener() {
			@Override
			public void onLoginSuccessful(String userId, String accessToken) {
				int sdk = Build.VERSION.SDK_INT;
				ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
				try {
					listener.onLoginSuccessful(userId, accessToken);
				} finally {
					ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
				}
			}

			@Override
			public void onLoginFailed(String errorMessage) {
				listener.onLoginFailed(errorMessage);
			}
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.btChoiNgay).performClick();

		// the summary fades out and goes within one idle: run the UI thread a task at a time until the answer
		ShadowPausedLooper ui = Shadow.extract(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 10000;
		while ((view.get(null) == null || ((View) view.get(null)).findViewById(R.id.tv_notify)
				.getVisibility() != View.VISIBLE) && System.currentTimeMillis() < end) {
			if (ui.isIdle()) {
				Thread.sleep(20);
			} else {
				ui.runOneTask();
			}
		}
		assertTrue(Engine.calls.contains("native_loginSuccess()"));
		button = (View) view.get(null);
		TextView badge = (TextView) button.findViewById(R.id.tv_notify);
		assertEquals("2", badge.getText().toString());
		ShadowWindowManagerImpl windows = Shadow.extract(activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
		assertEquals("New gift code", summary(windows));
		Robo.idle();
		assertNull(summary(windows));
		// asked again after timeRequestNotify: no notices left, no badge
		GameServer.notices.clear();
		ui.idleFor(Duration.ofMillis(3000000));
		Robo.waitFor("no notice", () -> badge.getVisibility() == View.GONE);

		tap(button);
		PopupWindow menu = app.getLatestPopupWindow();
		ViewGroup tracks = (ViewGroup) menu.getContentView().findViewById(R.id.tracks);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < tracks.getChildCount(); i++) {
			titles.append(((TextView) tracks.getChildAt(i).findViewById(R.id.tv_title)).getText()).append(',');
		}
		assertEquals("Tài Khoản,Gifcode,Tin Tức,FanPage,Nạp Thẻ,Ẩn,", titles.toString());
		// a tap while the menu is open opens no other; once it closes without a choice, a tap opens it again
		tap(button);
		assertSame(menu, app.getLatestPopupWindow());
		menu.dismiss();

		choose(0);
		assertEquals(View.GONE, button.getVisibility());
		Dialog page = ShadowDialog.getLatestDialog();
		assertEquals("Tài Khoản", ((TextView) page.findViewById(R.id.tvHeaderTitle)).getText().toString());
		assertTrue(shadowOf((WebView) page.findViewById(R.id.wvContentPolicy)).getLastLoadedUrl()
				.startsWith("http://sdk.game.example/Account.aspx?type=account&access_token="));
		page.findViewById(R.id.ibHeaderLeft).performClick(); // the page's back shows the button again
		assertEquals(View.VISIBLE, button.getVisibility());

		choose(3);
		Intent browser = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.facebook.com/example-game-page/", browser.getDataString());
		BamBooSDK.showButton(activity);

		DialogPayment.mDialog = null;
		choose(4);
		assertTrue(DialogPayment.mDialog.isShowing());
		BamBooSDK.showButton(activity);

		choose(5);
		assertEquals(View.VISIBLE, button.getVisibility());
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Bạn có chắc chắn muốn ẩn nút chức năng?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Robo.idle();
		assertEquals(View.GONE, button.getVisibility());
		assertEquals("Nút chức năng sẽ hiện sau khi bạn khởi động lại!",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// destroyed, the button leaves the window it was added to
		((MyBamBooButton) made.get(null)).onDestroy();
		assertFalse(windows.getViews().contains(button));
	}

	/** The text of the summary window, null when none is shown. */
	private static String summary(ShadowWindowManagerImpl windows) {
		for (View v : windows.getViews()) {
			if (v.findViewById(R.id.tv_summary) != null) {
				return ((TextView) v.findViewById(R.id.tv_summary)).getText().toString();
			}
		}
		return null;
	}

	/** Taps the button and clicks the item at pos of the menu it opens. */
	private void choose(int pos) {
		tap(button);
		PopupWindow menu = app.getLatestPopupWindow();
		assertTrue(menu.isShowing());
		((ViewGroup) menu.getContentView().findViewById(R.id.tracks)).getChildAt(pos).performClick();
		assertFalse(menu.isShowing());
	}

	private static void tap(View button) {
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 300, 0));
	}
}
