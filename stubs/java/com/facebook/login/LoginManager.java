package com.facebook.login;

import android.app.Activity;

import java.util.Collection;

public class LoginManager {
	public static LoginManager getInstance() {
		return new LoginManager();
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
	}
}
