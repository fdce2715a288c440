/*
 * Drives phone registration through the real dialogs against the test server: the form's get-code
 * button sends the typed fields, a verify dialog takes the activation code, and a correct code
 * hands two tokens to the OnRegisterListener. A wrong code or a taken username must leave its
 * dialog open with a message. ListRegisterControlAdapter, when a row view is reused for another
 * position, must show that position's data and write typed text only into the model it now holds.
 */
package net.lorritix.sdk.dialogs;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mobi.lorravo.vn.BaseActivity;
import net.lorritix.sdk.R;
import net.lorritix.sdk.adapter.ListRegisterControlAdapter;
import net.lorritix.sdk.utils.Utils;
import server.GameServer;
import support.Robo;

/** Register by phone, the activation code, the tokens to the listener. */
@RunWith(RobolectricTestRunner.class)
public class RegisterByPhoneTest {
	/**
	 * Filled by the listener in getCode when registration succeeds; JUnit makes a new instance for
	 * each test, so it starts null.
	 */
	String[] tokens;

	@Test
	public void getCodeThenActivationCodeHandsTheTokensOverAndATakenNameIsRefused() {
		Robo.server();
		Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		String user = "ph" + System.nanoTime();
		getCode(activity, user);
		Robo.waitFor("the code dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.edVarifyCode) != null);
		Dialog varify = ShadowDialog.getLatestDialog();
		// The request must carry the phone and username exactly as getCode typed them into the
		// form.
		assertTrue(GameServer.requests.stream().anyMatch(r -> r.startsWith("/api/activemobile?app_id=lorravo&mobile=0912345678&username=" + user + "&password=c2VjcmV0MQ%3D%3D")));

		EditText code = (EditText) varify.findViewById(R.id.edVarifyCode);
		TextView message = (TextView) varify.findViewById(R.id.tvMessage);
		// Appending a digit gives a code that differs from the one the server last issued, so
		// verification must fail.
		code.setText(GameServer.lastCode() + "9");
		varify.findViewById(R.id.btVarify).performClick();
		Robo.waitFor("the wrong-code message", () -> message.getVisibility() == View.VISIBLE);
		assertEquals("Wrong activation code", message.getText().toString());
		assertNull(tokens);
		assertTrue(varify.isShowing());

		// Asking again makes the server issue a new code, which lastCode then returns.
		varify.findViewById(R.id.btSendCodeAgain).performClick();
		Robo.waitFor("a new code", () -> message.getText().toString().startsWith("An activation code was sent to 0912345678"));

		code.setText(GameServer.lastCode());
		varify.findViewById(R.id.btVarify).performClick();
		Robo.waitFor("the tokens", () -> tokens != null);
		assertFalse(tokens[0].isEmpty());
		assertFalse(tokens[1].isEmpty());
		assertFalse(varify.isShowing());

		// The same username a second time: the server refuses it, so no code dialog opens and the
		// message shows on the form itself.
		Dialog form = getCode(activity, user);
		TextView taken = (TextView) form.findViewById(R.id.tvMessage);
		Robo.waitFor("the taken-name message", () -> taken.getVisibility() == View.VISIBLE);
		assertEquals("Username " + user + " is already taken", taken.getText().toString());
		assertTrue(form.isShowing());
	}

	@Test
	public void aRecycledRowShowsAndKeepsOnlyTheFieldItNowHolds() {
		Robo.server();
		Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		ListRegisterControlAdapter adapter = new ListRegisterControlAdapter(Utils.listControlRegisterByPhone, activity,
				new OnDataRegisterSuccess() {
					public void checkDataOk() {
					}

					public void checkDataFail() {
					}
				});
		View row = adapter.getView(1, null, new ListView(activity));
		EditText field = (EditText) row.findViewById(R.id.edControl);
		field.setText("alice");
		// Reuses the row typed into at position 1 for position 0; the field must show position 0's
		// empty data and no left drawable.
		adapter.getView(0, row, new ListView(activity));
		assertEquals("", field.getText().toString());
		assertNull(field.getCompoundDrawables()[0]);
		field.setText("0912345678");
		// Text typed after the reuse must go to item 0 only, while item 1 keeps what was typed
		// before.
		assertEquals("0912345678 alice", Utils.listControlRegisterByPhone.get(0).getData() + " "
				+ Utils.listControlRegisterByPhone.get(1).getData());
	}

	/** Opens the phone form, types the required fields (get code enabled only once all are in) and taps get code. */
	private Dialog getCode(Activity activity, String user) {
		new DialogRegisterByPhone(activity, new OnRegisterListener() {
			public void onRegisterSuccessfull(String accessToken, String vietidToken) {
				tokens = new String[] { accessToken, vietidToken };
			}

			public void onRegisterFacebook() {
			}
		});
		// A ListView creates its rows only when it is laid out, so pending UI work runs before
		// getChildAt reads them.
		Robo.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView form = (ListView) dialog.findViewById(R.id.lvlistControl);
		Button getCode = (Button) form.findViewById(R.id.btnRegister);
		String[] typed = { "0912345678", user, "secret1" };
		for (int i = 0; i < typed.length; i++) {
			EditText field = (EditText) form.getChildAt(i).findViewById(R.id.edControl);
			// Each required field's hint begins with the star marker.
			assertTrue(field.getHint().toString().startsWith("* "));
			field.setText(typed[i]);
			// Get code stays disabled until the last required field is filled in, and only then
			// becomes enabled.
			assertEquals(i == typed.length - 1, getCode.isEnabled());
		}
		getCode.performClick();
		return dialog;
	}
}
