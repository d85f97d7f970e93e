/*
 * Stand-in for the maker's analytics wrapper, which is not here: init makes the one tracker,
 * which sends nothing.
 */
package com.minevex.utils;

import android.app.Application;

public class GoogleAnalyticsTracker {

	private static GoogleAnalyticsTracker instance = null;

	public static void init(Application application, String propertyId) {
		instance = new GoogleAnalyticsTracker();
	}

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}
}
