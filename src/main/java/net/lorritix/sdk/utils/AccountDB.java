package net.lorritix.sdk.utils;

import android.content.Context;

public class AccountDB {
	public AccountDB(Context context) {
	}

	public void vDelete(String id) {
	}

	public void close() {
	}
}
