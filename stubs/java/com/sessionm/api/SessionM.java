/*
 * Stand-in for the SessionM rewards SDK, which is not served: it takes the calls that the app
 * makes and does nothing with them.
 */
package com.sessionm.api;

import android.app.Activity;

public class SessionM {

	private static final SessionM instance = new SessionM();

	public static SessionM getInstance() {
		return instance;
	}

	/**
	 * The named action is dropped here, whereas the SessionM SDK reports it to the SessionM
	 * service.
	 */
	public void logAction(String action) {
	}

	public void onActivityStart(Activity activity) {
	}

	public void onActivityResume(Activity activity) {
	}

	public void onActivityPause(Activity activity) {
	}

	public void onActivityStop(Activity activity) {
	}
}
