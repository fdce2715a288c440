/*
 * Drives the remembered-account list through AccountDB and DialogViewMoreAccount. Accounts written
 * to the database appear as rows of the dialog's list, a remove tap asks for confirmation, and
 * only the positive answer drops the row from both the list and the database. A second test taps
 * the remove button of an item built through UserAdapter and expects the list dialog to open with
 * no confirmation.
 */
package net.lorritix.sdk.dialogs;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import mobi.lorravo.vn.BaseActivity;
import net.lorritix.sdk.R;
import net.lorritix.sdk.adapter.UserAdapter;
import net.lorritix.sdk.adapter.UserAdapterItem;
import net.lorritix.sdk.utils.AccountDB;
import support.Robo;

/** The remembered accounts listed (one row per email); one removed after confirm. */
@RunWith(RobolectricTestRunner.class)
public class AccountListTest {

	@Test
	public void remembersOneRowPerEmailListsThemAndRemovesOneAfterConfirm() {
		Robo.server();
		Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		AccountDB db = new AccountDB(activity);
		db.vInsert("alice", "t1");
		db.vInsert("bob", "t2");
		// Inserting alice again keeps one row for her, and that row later carries t3, so the later
		// insert replaces the earlier token.
		db.vInsert("alice", "t3");
		db.close();

		new DialogViewMoreAccount(activity);
		Robo.idle();
		ListView list = (ListView) DialogViewMoreAccount.mDialog.findViewById(R.id.lvAccounts);
		assertEquals("alice bob ", emails(list));
		assertEquals("t3", ((UserAdapter) list.getAdapter()).getItem(0).userAccessToken);

		list.getChildAt(1).findViewById(R.id.ibRemove).performClick();
		// The negative answer leaves both rows in place.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Robo.idle();
		assertEquals("alice bob ", emails(list));

		list.getChildAt(1).findViewById(R.id.ibRemove).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Robo.idle();
		assertEquals("alice ", emails(list));
		db = new AccountDB(activity);
		Cursor rows = db.vGet();
		assertEquals(1, rows.getCount());
		rows.close();
		db.close();
	}

	@Test
	public void theMoreAccountsArrowOpensTheListAndRemovesNothing() {
		Robo.server();
		Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		AccountDB db = new AccountDB(activity);
		db.vInsert("carol", "t4");
		db.close();
		UserAdapter adapter = new UserAdapter(activity);
		// With the last argument true, the item's remove button is expected to open
		// DialogViewMoreAccount rather than a confirmation, so no alert exists afterwards.
		adapter.add(new UserAdapterItem("1", "Tài khoản khác", "", true));
		adapter.getView(0, null, new ListView(activity)).findViewById(R.id.ibRemove).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Robo.idle();
		assertEquals("carol ", emails((ListView) DialogViewMoreAccount.mDialog.findViewById(R.id.lvAccounts)));
	}

	private static String emails(ListView list) {
		// Measuring and laying out the list makes it create its child rows; without this
		// getChildCount would be zero and the result empty.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		String s = "";
		for (int i = 0; i < list.getChildCount(); i++) {
			// Each email is followed by one space, so two rows read "alice bob ".
			s += ((TextView) list.getChildAt(i).findViewById(R.id.tvUserEmail)).getText() + " ";
		}
		return s;
	}
}
