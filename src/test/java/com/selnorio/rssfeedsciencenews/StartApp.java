/*
 * launch builds and resumes MainAppActivity, then waitForFeeds alternates sleeps and main-looper
 * idles until the readers' progress dialog closes, and rows reads the list's items back as
 * strings. start chains these and prints the dialog's state and the rows.
 */
package com.selnorio.rssfeedsciencenews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import feeds.FeedServer;

/**
 * The README's start, outside the default test run: launches MainAppActivity under MainApp with
 * the feed-server stand-in answering, lets the readers finish and prints what the screen shows.
 * Its helpers serve the tests too.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		FeedServer server = new FeedServer(FeedServer.SAMPLES);
		MainAppActivity activity = launch();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		System.out.println("Progress dialog \"" + shadowOf(dialog).getTitle() + "\": "
				+ (dialog.isShowing() ? "showing" : "dismissed"));
		List<String> rows = rows(activity);
		System.out.println(activity.getTitle() + ": " + rows.size() + " stories");
		for (String row : rows) {
			System.out.println("  " + row);
		}
		server.stop();
	}

	/** Starts MainAppActivity as Android does and lets its feed readers report. */
	public static MainAppActivity launch() throws InterruptedException {
		MainAppActivity activity = Robolectric.buildActivity(MainAppActivity.class).setup().get();
		waitForFeeds();
		return activity;
	}

	/** Lets the feed readers report, until the latest progress dialog closes. */
	public static void waitForFeeds() throws InterruptedException {
		// After 30 s the wait gives up without failing, leaving the caller's assertions to show
		// what arrived.
		long deadline = System.currentTimeMillis() + 30000;
		// A dialog must already exist: if none was shown, getLatestDialog gives null and the loop
		// check throws.
		do {
			// The readers fetch on background threads over real HTTP, so real time must pass; the
			// idle then runs the results they post to the main thread.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		} while (ShadowDialog.getLatestDialog().isShowing() && System.currentTimeMillis() < deadline);
	}

	/** The rows that the list shows. */
	public static List<String> rows(Activity activity) {
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// Each item's toString is its row text; for a DummyItem that is its id.
			rows.add(list.getItemAtPosition(i).toString());
		}
		return rows;
	}
}
