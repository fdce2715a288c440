package com.facebook.login;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's LoginManager (Facebook sign-in is an outside service). It signs
 * no one in: it records each login started, as the permissions asked for, so a test can see it.
 */
public class LoginManager {
	private static final LoginManager instance = new LoginManager();
	public final List<String> started = Collections.synchronizedList(new ArrayList<String>());

	public static LoginManager getInstance() {
		return instance;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		started.add(permissions.toString());
		System.out.println("facebook: login started " + permissions);
	}
}
