package mobi.lorravo.vn;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;

import net.lorritix.sdk.dialogs.DialogInviteFriend;

/** The game's activity, the start: it sets the glue going. */
public class BaseActivity extends Activity {
	/** DialogInviteFriend.PICK_CONTACT */
	private static final int PICK_CONTACT = 2015;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StorageList.Init(this);
		GardeniaHelper.init(this);
		GardeniaAnalyzer.init(this);
		GardeniaLogin.init(this);
		GardeniaPay.init(this);
	}

	/** Hands the number of the contact that DialogInviteFriend's picker returns on to it. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_CONTACT && resultCode == RESULT_OK && data != null) {
			Cursor cursor = getContentResolver().query(data.getData(),
					new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					DialogInviteFriend.Setnumber(cursor.getString(0));
				}
				cursor.close();
			}
		}
	}
}
