/*
 * Keeps purchase records in one SQLite table. vInsert adds a row stamped with the local time, vGet
 * returns every row in insertion order, and vDelete removes a single row by the id that vGet
 * returns in column 0.
 */
package net.lorritix.sdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Google Play purchases that were paid but failed to verify with the game server, kept so
 * DialogPaymentFailed can verify them again.
 */
public class PaymentFailedDB extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "payment_failed.db";
	private static final String TABLE_NAME = "payment_failed";

	public PaymentFailedDB(Context context) {
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// id autoincrements, so ids only grow and ordering by id gives insertion order.
		db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT,"
				+ " dev_payload TEXT, purchase_data TEXT, signature TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version bump drops the table, and every stored purchase with it, before recreating it
		// empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	/** Columns 0 to 4: id, time, dev payload, purchase data, signature; oldest first. */
	public Cursor vGet() {
		// The caller owns the returned cursor and must close it.
		return getReadableDatabase().rawQuery(
				"SELECT id, time, dev_payload, purchase_data, signature FROM " + TABLE_NAME + " ORDER BY id", null);
	}

	public void vInsert(String devPayload, String purchaseData, String signature) {
		ContentValues values = new ContentValues();
		// Day-first text sorts by day of month, not by date, so the id, not this column, gives the
		// true order.
		values.put("time", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
		values.put("dev_payload", devPayload);
		values.put("purchase_data", purchaseData);
		values.put("signature", signature);
		getWritableDatabase().insert(TABLE_NAME, null, values);
	}

	public void vDelete(String id) {
		// An id that matches no row deletes nothing and raises no error.
		getWritableDatabase().delete(TABLE_NAME, "id = ?", new String[] { id });
	}
}
