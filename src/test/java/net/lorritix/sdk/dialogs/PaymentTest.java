/*
 * Drives DialogPayment through BamBooSDK.pay with a listener that records into heard each order id
 * paid, "failed" or "dismissed", and keeps the latest OnTransactInGameListener. open() shows the
 * dialog and taps one of its four method tabs: card, Scoin, bank gateway or Google Play. The tests
 * then tap packages in the body's grid and check the requests in GameServer.requests, the alerts,
 * the toasts and what the listener heard. setUp empties the failed-purchase table and makes
 * GooglePlayBilling answer unpaid; tearDown sets that again and runs pending main-thread work for
 * a second. Other tests cover the in-game buy confirmation, the gateway's customer fields, the
 * landscape layout and re-verifying failed purchases.
 */
package net.lorritix.sdk.dialogs;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import billing.GooglePlayBilling;
import mobi.lorravo.vn.BaseActivity;
import mobi.lorravo.vn.GardeniaPay;
import net.lorritix.sdk.BamBooSDK;
import net.lorritix.sdk.R;
import net.lorritix.sdk.adapter.PaymentTabAdapter;
import net.lorritix.sdk.server.APIConnector;
import net.lorritix.sdk.utils.Utils;
import net.lorritix.sdk.utils.PaymentFailedDB;
import net.lorritix.sdk.views.UIPaymentBank;
import net.lorritix.sdk.views.UIPaymentCard;
import server.GameServer;
import support.Robo;

/** Buying in game, the top-up dialog and its card, Scoin, bank and Google methods, failed payments. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	private BaseActivity activity;
	/**
	 * Records, in order, what the listener was told; tests assert on it to learn whether a payment
	 * was credited or the dialog was dismissed.
	 */
	private final List<String> heard = new ArrayList<String>();
	/**
	 * Kept so the card test can call onFinished and complete the in-game transaction.
	 */
	private DialogPayment.OnTransactInGameListener transact;
	private final DialogPayment.OnPayServerSideListener listener = new DialogPayment.OnPayServerSideListener() {
		public void onPaySuccessful(String orderId, DialogPayment.OnTransactInGameListener l) {
			heard.add(orderId);
			transact = l;
		}

		public void onPayFailed() {
			heard.add("failed");
		}

		public void onDismissDialog() {
			heard.add("dismissed");
		}
	};

	@Before
	public void setUp() {
		Robo.server();
		GooglePlayBilling.answerPaid(false);
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		PaymentFailedDB db = new PaymentFailedDB(activity);
		// Failed purchases stay stored between tests; deleting every id in column 0 starts each
		// test with none, which the counts in the Google Play tests rely on.
		for (String id : column(0)) {
			db.vDelete(id);
		}
		db.close();
	}

	@After
	public void tearDown() {
		GooglePlayBilling.answerPaid(false);
		// Runs main-thread work for a second so tasks posted by the test are done before the next
		// one starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void buyInGameAsksThenPaysThePacket() {
		int from = GameServer.requests.size();
		// The packet's amount appears in the confirmation, and the whole JSON is later sent
		// URL-encoded as order_info with money=0.
		GardeniaPay.pay("{\"amount\":\"100\",\"id\":\"7\"}", 1);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Bạn có chắc chắn muốn mua gói này với 100 Xu?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(BUTTON_POSITIVE).performClick();
		// Waits until a newer alert replaces the confirmation; that alert is the server's answer.
		Robo.waitFor("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
		assertEquals("Order {\"amount\":\"100\",\"id\":\"7\"} paid",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Only requests made since this test began are searched, so an earlier PayPacket call
		// cannot match.
		assertTrue(GameServer.requests.subList(from, GameServer.requests.size()).stream().anyMatch(r -> r
				.startsWith("/api/PayPacket order_info=%7B%22amount%22%3A%22100%22%2C%22id%22%3A%227%22%7D&money=0")));
	}

	@Test
	public void oneTabPerMethodAndTabsSwitchTheBody() {
		ViewGroup body = open(0);
		ListView tabs = (ListView) DialogPayment.mDialog.findViewById(R.id.lvTab);
		PaymentTabAdapter adapter = (PaymentTabAdapter) tabs.getAdapter();
		assertEquals(4, adapter.getCount());
		assertEquals("Thẻ cào Scoin ATM Google Play", adapter.getItem(0).paymentMethod + " " + adapter.getItem(1).paymentMethod
				+ " " + adapter.getItem(2).paymentMethod + " " + adapter.getItem(3).paymentMethod);
		assertTrue(body.getChildAt(0) instanceof UIPaymentCard);
		// Tapping the bank tab replaces the body's single child with the bank view and moves the
		// selected flag from tab 0 to tab 2.
		tap(tabs, 2);
		assertEquals(1, body.getChildCount());
		assertTrue(body.getChildAt(0) instanceof UIPaymentBank);
		assertTrue(adapter.getItem(2).isSelected);
		assertFalse(adapter.getItem(0).isSelected);
		DialogPayment.mDialog.findViewById(R.id.ibHeaderLeft).performClick();
		assertFalse(DialogPayment.mDialog.isShowing());
		// The header's left button closes the dialog and the listener hears the dismissal once.
		assertEquals("[dismissed]", heard.toString());
	}

	@Test
	public void cardRefusedSerialShowsTheMessageThenACardTopsUp() {
		open(0);
		Dialog dialog = DialogPayment.mDialog;
		((Spinner) dialog.findViewById(R.id.spCardType)).setSelection(1);
		Robo.idle();
		EditText number = (EditText) dialog.findViewById(R.id.etCardNumber);
		EditText serial = (EditText) dialog.findViewById(R.id.etCardSerial);
		AdapterView<?> grid = grid();
		// getChildAt takes an index among visible children, so the adapter position is offset by
		// the first visible one to reach the row that holds the number field.
		View footer = grid.getChildAt(grid.getPositionForView(number) - grid.getFirstVisiblePosition());
		assertEquals(4, grid.getPositionForView(number));
		// The number field sits at adapter position 4 in a footer that spans the grid's inner
		// width, its width minus the left and right padding.
		assertEquals(grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight(), footer.getWidth());
		number.setText("123456789012");
		// With the serial still empty, confirm is disabled.
		assertFalse(dialog.findViewById(R.id.btConfirm).isEnabled());
		serial.setText("12345");
		dialog.findViewById(R.id.btConfirm).performClick();
		// A five-character serial is refused with an alert about its length, and the listener
		// hears nothing.
		Robo.waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Sai dinh dang Seri (Seri co do dai tu 9 den 15 ki tu)",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(heard.isEmpty());

		serial.setText("987654321");
		dialog.findViewById(R.id.btConfirm).performClick();
		Robo.waitFor("the top-up", () -> !heard.isEmpty());
		// A card order id is C followed by digits and a fixed suffix, and the last request names
		// the serial and the card type.
		assertTrue(heard.get(0), heard.get(0).matches("C\\d+ VN\ufffd\\?"));
		assertTrue(GameServer.requests.get(GameServer.requests.size() - 1).contains("card_seri=987654321&card_type=VMS"));
		assertFalse(dialog.isShowing());
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// After success the content view has one child, which onFinished with the order id
		// removes.
		assertEquals(1, content.getChildCount());
		transact.onFinished(heard.get(0));
		assertEquals(0, content.getChildCount());
	}

	@Test
	public void scoinPackageAfterConfirm() {
		open(1);
		int from = GameServer.requests.size();
		tap(grid(), 1);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.textviewConfirmPayment), shadowOf(confirm).getMessage().toString());
		// The confirmation answered negative sends nothing; the one scoin_20000 request counted
		// below comes from the second, confirmed tap.
		confirm.getButton(BUTTON_NEGATIVE).performClick();
		tap(grid(), 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
		Robo.waitFor("the payment", () -> !heard.isEmpty());
		assertTrue(heard.get(0), heard.get(0).matches("S\\d+"));
		assertEquals(1, GameServer.requests.subList(from, GameServer.requests.size()).stream()
				.filter(r -> r.startsWith("/api/scoin order_info=scoin_20000&")).count());
		assertFalse(DialogPayment.mDialog.isShowing());
	}

	@Test
	public void bankGatewayPageAndItsReturnUrl() {
		open(2);
		WebView web = bankPage();
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().matches(
				"http://gateway.example/bankgateway/payment\\?merchant_id=1&currency=1&order_code=B\\d+&amount=50000"
						+ "&return_url=http://gateway.example/api/PayNotcie&notify_url=.*&signature=[0-9a-f]{32}"));
		// Calling onPageStarted with the return URL plays the gateway's redirect. Status 50 only
		// shows a toast, and the dialog stays open with nothing heard.
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://gateway.example/api/PayNotcie?status=50&amount=50000", null);
		assertEquals("Số dư không đủ thanh toán", ShadowToast.getTextOfLatestToast());
		assertTrue(heard.isEmpty());
		assertTrue(DialogPayment.mDialog.isShowing());

		web = bankPage();
		// Status 01 pays: the listener hears the amount with its suffix and the dialog closes.
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://gateway.example/api/PayNotcie?status=01&amount=50000", null);
		assertEquals("[50000 VN\ufffd?]", heard.toString());
		assertFalse(DialogPayment.mDialog.isShowing());
	}

	@Test
	public void gatewayReadsThePlayersMobileAndEmailAsTheyAre() throws Exception {
		// Plus signs in the phone and email must reach the gateway page's query exactly as typed.
		String[] typed = { "+84912345678", "bk" + System.nanoTime(), "secret1", "an+game@mail.example" };
		for (int i = 0; i < typed.length; i++) {
			// Fills the phone-registration fields in list order with these values.
			Utils.listControlRegisterByPhone.get(i).setData(typed[i]);
		}
		JSONObject active = APIConnector.registerByPhone(activity, Utils.listControlRegisterByPhone);
		// The active token from registration plus the last issued code gives an access token,
		// saved so the gateway page is built for this player.
		Utils.saveSoapAccessToken(activity, APIConnector.varifyCode(activity, GameServer.lastCode(),
				active.getString("active_token")).getString("access_token"));
		open(2);
		Uri page = Uri.parse(shadowOf(bankPage()).getLastLoadedUrl());
		assertEquals("+84912345678 an+game@mail.example",
				page.getQueryParameter("customer_mobile") + " " + page.getQueryParameter("customer_email"));
	}

	@Test
	@Config(qualifiers = "land")
	public void scoinAndBankPackagesShowInLandscape() {
		// In landscape the packages sit in the gallery view: tapping one still asks for
		// confirmation, and after a switch to the bank tab the gallery holds four packages.
		ViewGroup body = open(1);
		tap((AdapterView<?>) body.findViewById(R.id.gallery), 1);
		assertEquals(activity.getString(R.string.textviewConfirmPayment),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		tap((ListView) DialogPayment.mDialog.findViewById(R.id.lvTab), 2);
		assertEquals(4, ((AdapterView<?>) body.findViewById(R.id.gallery)).getCount());
	}

	@Test
	public void googlePlayUnpaidThenPaidAndVerified() {
		open(3);
		tap(grid(), 0);
		Robo.waitFor("the unpaid answer", () -> "Giao dịch chưa được thanh toán".equals(ShadowToast.getTextOfLatestToast()));
		// The last request is the order for lorravo.xu100, the first Google Play package.
		assertTrue(GameServer.requests.get(GameServer.requests.size() - 1).startsWith("/api/PayRequset order_info=lorravo.xu100&"));

		GooglePlayBilling.answerPaid(true);
		// Runs posted main-thread work for a second before buying again, now answered as paid.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		tap(grid(), 0);
		Robo.waitFor("the purchase", () -> !heard.isEmpty());
		assertTrue(heard.get(0), heard.get(0).matches("G\\d+"));
		assertFalse(DialogPayment.mDialog.isShowing());

		// A product with no open order is kept in the failed-purchase table with its product id in
		// column 2, a toast names it, and the listener hears no second order.
		BamBooSDK.BuyItem("lorravo.never");
		Robo.waitFor("the kept purchase", () -> column(2).size() == 1);
		assertEquals("lorravo.never", column(2).get(0));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No open order for lorravo.never"));
		assertEquals(1, heard.size());
	}

	@Test
	public void failedPurchasesListedAndReverified() {
		GooglePlayBilling.answerPaid(true);
		BamBooSDK.BuyItem("lorravo.never");
		// each purchase is verified on its own thread: the second starts once the first is kept
		Robo.waitFor("the first kept", () -> column(2).size() == 1);
		BamBooSDK.BuyItem("lorravo.xu1000");
		Robo.waitFor("both kept", () -> column(2).size() == 2);
		GooglePlayBilling.answerPaid(false);
		open(3);
		// With unpaid answers the order stays open and so does the top-up dialog, whose right
		// header button then opens the failed list.
		tap(grid(), 3);
		Robo.waitFor("the order opened", () -> "Giao dịch chưa được thanh toán".equals(ShadowToast.getTextOfLatestToast()));

		DialogPayment.mDialog.findViewById(R.id.ibHeaderRight).performClick();
		Dialog failed = DialogPaymentFailed.mDialog;
		assertSame(failed, ShadowDialog.getLatestDialog());
		ListView rows = (ListView) failed.findViewById(R.id.lv);
		Robo.idle();
		assertEquals(2, rows.getChildCount());
		// Rows follow the stored order, so the first is lorravo.never and the second
		// lorravo.xu1000.
		assertEquals("Giao dịch lorravo.never chưa hoàn tất", ((TextView) rows.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
		rows.getChildAt(0).findViewById(R.id.rl).performClick();
		Robo.waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("No open order for lorravo.never"));
		// lorravo.never is refused again and stays stored; lorravo.xu1000 is credited, leaves the
		// table and closes both dialogs.
		rows.getChildAt(1).findViewById(R.id.rl).performClick();
		Robo.waitFor("the credit", () -> !heard.isEmpty());
		assertTrue(heard.get(0), heard.get(0).matches("G\\d+"));
		assertEquals("[lorravo.never]", column(2).toString());
		assertFalse(failed.isShowing());
		assertFalse(DialogPayment.mDialog.isShowing());
	}

	/** Opens the top-up dialog and its tab; the body showing the tab's view. */
	private ViewGroup open(int tab) {
		BamBooSDK.pay(listener);
		ListView tabs = (ListView) DialogPayment.mDialog.findViewById(R.id.lvTab);
		// The tabs load asynchronously; waiting for the adapter makes sure the tap lands on a
		// populated list.
		Robo.waitFor("the payment methods", () -> tabs.getAdapter() != null);
		tap(tabs, tab);
		return (ViewGroup) DialogPayment.mDialog.findViewById(R.id.rlBody);
	}

	private static void tap(AdapterView<?> list, int position) {
		Robo.idle();
		// Turns the adapter position into a visible-child index and idles before and after the
		// click, so layout is current and the click's work has run.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
		Robo.idle();
	}

	private static AdapterView<?> grid() {
		// Searches only inside rlBody, so the grid found is the one of the tab shown now.
		return (AdapterView<?>) DialogPayment.mDialog.findViewById(R.id.rlBody).findViewById(R.id.gv);
	}

	/** Taps the 50,000 bank package: the gateway page it opens. */
	private WebView bankPage() {
		tap(grid(), 2);
		Robo.waitFor("the gateway page", () -> page() != null);
		return page();
	}

	private static WebView page() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Only showing dialogs count, so a closed gateway page is skipped and the second
			// bankPage call in a test gets the new one.
			if (d.isShowing() && d.findViewById(R.id.wv) != null) {
				return d.findViewById(R.id.wv);
			}
		}
		return null;
	}

	/** Column i of the stored failed purchases. */
	private List<String> column(int i) {
		List<String> values = new ArrayList<String>();
		// Opens a fresh database and closes the cursor and the database each call, so polling it
		// from waitFor leaves nothing open.
		PaymentFailedDB db = new PaymentFailedDB(activity);
		Cursor c = db.vGet();
		while (c.moveToNext()) {
			values.add(c.getString(i));
		}
		c.close();
		db.close();
		return values;
	}
}
