package net.lorritix.sdk.utils;

import android.content.Context;
import android.database.Cursor;

public class PaymentFailedDB {
	public PaymentFailedDB(Context context) {
	}

	public Cursor vGet() {
		return null;
	}

	public void vInsert(String devPayload, String purchaseData, String signature) {
	}

	public void vDelete(String id) {
	}

	public void close() {
	}
}
