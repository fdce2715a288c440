/*
 * Opens DialogInviteFriend on BaseActivity with a ContentProvider registered under the phone
 * contacts authority, so the contact picker's result resolves locally. The test waits for the
 * invite text fetched from the server's Inviter call, then feeds a picked contact back through the
 * activity result to fill the number. Last it presses send and checks the SMS given to SmsManager
 * and the server's alert, whose positive button closes the dialog.
 */
package net.lorritix.sdk.dialogs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import mobi.lorravo.vn.BaseActivity;
import net.lorritix.sdk.R;
import server.GameServer;
import support.Robo;

/** Invite text from Inviter, a picked contact fills the number, send: SMS and the server's message. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendTest {

	/** The contacts the picker returns: one phone row. */
	public static class Contacts extends ContentProvider {
		/**
		 * Returning true reports the provider as ready, so queries reach it.
		 */
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// addRow needs as many values as the cursor has columns, so this serves a query that
			// projects exactly one column, the phone number.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "0987654321" });
			return cursor;
		}

		public String getType(Uri uri) {
			// The picker flow only queries; type lookups and writes do nothing.
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void inviteTextPickedContactAndSmsSent() {
		Robo.server();
		// Registers Contacts under the authority of Phone.CONTENT_URI, so the contact URI returned
		// below resolves to it.
		Robolectric.setupContentProvider(Contacts.class, Phone.CONTENT_URI.getAuthority());
		Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		new DialogInviteFriend(activity);
		// The invite text arrives asynchronously; until then the content field is empty.
		Robo.waitFor("the invite text", () -> DialogInviteFriend.content.getText().length() > 0);
		assertTrue(GameServer.requests.stream().anyMatch(r -> r.startsWith("/api/Inviter?app_id=lorravo")));
		String text = DialogInviteFriend.content.getText().toString();
		assertTrue(text, text.startsWith("Play Lorravo with me!"));

		// Several dialogs can be shown at once; the invite dialog is taken as the first one
		// holding the pickup view.
		Dialog invite = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.pickup) != null).findFirst().get();
		invite.findViewById(R.id.pickup).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		// The dialog starts the picker with request code 2015; receiveResult sends the result back
		// with the code recorded for that intent.
		assertEquals(2015, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "7")));
		assertEquals("0987654321", DialogInviteFriend.smsnumber.getText().toString());

		invite.findViewById(R.id.btSend).performClick();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("0987654321", sms.getDestinationAddress());
		// The SMS body is exactly the invite text fetched earlier.
		assertEquals(text, sms.getText());
		Robo.waitFor("the server's message", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Thank you for inviting your friends", shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Robo.idle();
		assertFalse(invite.isShowing());
	}
}
