/*
 * Small view helpers: two listener classes that forward clicks and Enter key presses to an
 * activity-side interface, a dp-to-pixel conversion, and a launcher for the app store's page of
 * the publisher's apps.
 */
package com.minevex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

public class Utils {

	/**
	 * The publisher whose apps "More apps" lists on Google Play.
	 */
	private static final String PUBLISHER = "Minevex";

	public interface ActivityClickListener {
		public void handleClickEvent(View v);
	}

	public interface ActivityKeyListener {
		public void handleKeyEnterEvent(View v, int keyCode, KeyEvent event);
	}

	/**
	 * Hands every click to the activity.
	 */
	public static class MyOnClickListener implements View.OnClickListener {
		private ActivityClickListener listener;

		public MyOnClickListener(ActivityClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(View v) {
			listener.handleClickEvent(v);
		}
	}

	/**
	 * Hands a press of the Enter key to the activity; other keys go on as usual.
	 */
	public static class MyOnKeyListener implements View.OnKeyListener {
		private ActivityKeyListener listener;

		public MyOnKeyListener(ActivityKeyListener listener) {
			this.listener = listener;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
				listener.handleKeyEnterEvent(v, keyCode, event);
				// Returning true consumes the press, so the focused view does not act on Enter as
				// well; the matching key-up still returns false.
				return true;
			}
			return false;
		}
	}

	public static int dpToPixel(int dp, Context context) {
		// Adding 0.5 before the cast rounds to the nearest pixel for positive values: 3 dp at
		// density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Opens the store's list of the publisher's apps: the Amazon Appstore's on the Amazon build,
	 * Google Play's otherwise.
	 */
	public static void showApps(boolean amazonBuild, Activity activity) {
		String uri = amazonBuild
				? "amzn://apps/android?showAll=1&p=" + activity.getPackageName()
				: "market://search?q=pub:" + PUBLISHER;
		// If no installed app handles the URI, startActivity throws ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}
}
