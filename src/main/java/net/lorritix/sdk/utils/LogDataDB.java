package net.lorritix.sdk.utils;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The log of the SDK's server calls: one row per step of each APIConnector request, with its time. */
@SuppressLint("SimpleDateFormat")
public class LogDataDB extends SQLiteOpenHelper {
	static final String TABLE = "log_data";
	static final String[] COLUMNS = { "time", "url", "params", "type", "step", "status", "response" };

	public LogDataDB(Context context) {
		super(context, "log_data.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, url TEXT, "
				+ "params TEXT, type TEXT, step TEXT, status TEXT, response TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void vInsert(String url, String params, String type, String step, String status, String response) {
		String[] values = { new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), url, params, type, step,
				status, response };
		ContentValues row = new ContentValues();
		for (int i = 0; i < COLUMNS.length; i++) {
			row.put(COLUMNS[i], values[i]);
		}
		// One writer at a time: every request opens its own LogDataDB, often on several threads.
		synchronized (LogDataDB.class) {
			getWritableDatabase().insert(TABLE, null, row);
		}
	}
}
