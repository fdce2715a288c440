package net.lorritix.sdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The accounts remembered on this device: one row per email (id, email, token). A typed login
 * that succeeds writes its row; DialogViewMoreAccount lists them and UserAdapter deletes one.
 */
public class AccountDB extends SQLiteOpenHelper {
	private static final String DB_NAME = "account.db";
	private static final String TABLE = "account";

	public AccountDB(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, email TEXT UNIQUE, token TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** A new login of the same email replaces its row. */
	public void vInsert(String userEmail, String accessToken) {
		ContentValues values = new ContentValues();
		values.put("email", userEmail);
		values.put("token", accessToken);
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** Columns id, email, token; the latest login first. */
	public Cursor vGet() {
		return getReadableDatabase().query(TABLE, new String[] { "id", "email", "token" }, null, null, null, null, "id DESC");
	}

	public void vDelete(String id) {
		getWritableDatabase().delete(TABLE, "id = ?", new String[] { id });
	}
}
