package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Firebase Analytics (an outside service, served only as an AAR): it keeps the
 * events it was given, in order, as "name: params".
 */
public class FirebaseAnalytics {
	private static FirebaseAnalytics instance;
	public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}

	public void logEvent(String name, Bundle params) {
		events.add(name + ": " + (params == null ? "" : params.toString()));
	}
}
