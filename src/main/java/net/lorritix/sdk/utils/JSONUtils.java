package net.lorritix.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class JSONUtils {

	/** Today's rows of LogDataDB, oldest first, as a JSON array of objects keyed by column. */
	public static String getLogJsonDataDay(Context context) {
		JSONArray rows = new JSONArray();
		LogDataDB db = new LogDataDB(context);
		synchronized (LogDataDB.class) {
			try {
				Cursor cursor = db.getReadableDatabase().query(LogDataDB.TABLE, LogDataDB.COLUMNS, "time LIKE ?",
						new String[] { new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "%" }, null, null, "id");
				while (cursor.moveToNext()) {
					JSONObject row = new JSONObject();
					for (int i = 0; i < LogDataDB.COLUMNS.length; i++) {
						row.put(LogDataDB.COLUMNS[i], cursor.getString(i));
					}
					rows.put(row);
				}
				cursor.close();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
		}
		return rows.toString();
	}

	/** The receipt the server verifies: the purchase data as Google signed it, and its signature. */
	public static String getReceiptIAP(Context context, String data, String signature) {
		JSONObject receipt = new JSONObject();
		try {
			receipt.put("purchase_data", data);
			receipt.put("signature", signature);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return receipt.toString();
	}
}
