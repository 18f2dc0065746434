// Stand-in for Firebase's com.google.firebase.analytics.FirebaseAnalytics: one instance that keeps the
// events logged (name and parameters), in order.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {

	private static FirebaseAnalytics instance;

	public final List<String> eventNames = Collections.synchronizedList(new ArrayList<String>());
	public final List<Bundle> eventParams = Collections.synchronizedList(new ArrayList<Bundle>());

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new FirebaseAnalytics();
		return instance;
	}

	/**
	 * Events are kept in the lists only; Firebase uploads them.
	 */
	public void logEvent(String name, Bundle params) {
		eventNames.add(name);
		eventParams.add(params);
	}
}
