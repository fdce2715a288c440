/*
 * Checks two web page dialogs. The support request page opened from the login dialog closes with a
 * success toast once it starts loading a URL with SENDREPORTOK, while other URLs keep it open. A
 * content page that starts loading the pay API URL closes itself and opens DialogPayment, whose
 * tabs get their adapter once the pay methods load.
 */
package net.lorritix.sdk.dialogs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mobi.lorravo.vn.BaseActivity;
import mobi.lorravo.vn.GardeniaLogin;
import net.lorritix.sdk.R;
import net.lorritix.sdk.utils.Utils;
import support.Robo;

/** The support request page from the login dialog, SENDREPORTOK, and the pay URL. */
@RunWith(RobolectricTestRunner.class)
public class SupportPagesTest {

	@Test
	public void supportPageClosesOnReportOkAndPayUrlOpensPayment() {
		Robo.server();
		Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		Utils.saveSoapAccessToken(activity, "");
		// Shows the login dialog, whose support button the test taps next.
		GardeniaLogin.getSrvListSuccess("");
		Robo.idle();
		DialogLogin.btguiyeucau.performClick();
		Dialog page = ShadowDialog.getLatestDialog();
		assertEquals("Gửi yêu cầu hỗ trợ", ((TextView) page.findViewById(R.id.tvHeaderTitle)).getText().toString());
		WebView web = (WebView) page.findViewById(R.id.wvContentPolicy);
		assertEquals("http://support.example/SendTicketSupport.aspx", shadowOf(web).getLastLoadedUrl());
		// Navigations are fed straight to the page's WebViewClient; a URL without SENDREPORTOK
		// leaves the page open.
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://support.example/Send.aspx", null);
		assertTrue(page.isShowing());
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://sdk.example/SENDREPORTOK", null);
		assertFalse(page.isShowing());
		assertEquals("Gửi yêu cầu hỗ trợ thành công!", ShadowToast.getTextOfLatestToast());

		// Cleared so the check below proves this navigation is what opened the payment dialog.
		DialogPayment.mDialog = null;
		new DialogContentPolicy(activity, "http://sdk.example/Gifcode.aspx", "Gifcode");
		page = ShadowDialog.getLatestDialog();
		web = (WebView) page.findViewById(R.id.wvContentPolicy);
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://game.example/api/pay/", null);
		assertFalse(page.isShowing());
		assertTrue(DialogPayment.mDialog.isShowing());
		ListView tabs = (ListView) DialogPayment.mDialog.findViewById(R.id.lvTab);
		// The tab list gets its adapter only after the pay methods arrive, so the test waits for
		// it.
		Robo.waitFor("the pay methods", () -> tabs.getAdapter() != null);
	}
}
