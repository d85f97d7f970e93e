/*
 * Drives the app end to end under Robolectric. Each test starts a FeedServer on the sample feeds,
 * launches MainAppActivity through StartApp.launch, acts through menu clicks, list taps, keys and
 * views, and reads the list back with StartApp.rows. Readers fetch over HTTP on background
 * threads, and their results reach the screen only when the main looper is idled. DummyContent's
 * lists are static, so a test launches afresh before reading rows. stopServer clears the proxy
 * properties before the next test's server sets its own.
 */
package com.minevex.librssapp;

import static com.selnorio.rssfeedsciencenews.StartApp.launch;
import static com.selnorio.rssfeedsciencenews.StartApp.rows;
import static com.selnorio.rssfeedsciencenews.StartApp.waitForFeeds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.ShareActionProvider;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.minevex.libads.TwoMultiBannersAndInterstitialGeneric;
import com.minevex.utils.GoogleAnalyticsTracker;
import com.selnorio.rssfeedsciencenews.MainAppActivity;
import com.sessionm.api.PortalButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import feeds.FeedServer;

/** One test for each feature of the app, with the sample feeds of the feed-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppFeaturesTest {

	static final String BEES = "Bees learn to count to four [Science News Daily] ";
	/**
	 * The expected rows for the sample feeds: each title carries its feed's name in brackets and a
	 * trailing space, and the rows run newest first across the merged feeds.
	 */
	static final List<String> SAMPLE_ROWS = Arrays.asList(BEES,
			"Coral Reefs Recover Faster in Cooler Currents, study finds [LabSpaces] ",
			"New alloy stays strong at high temperature [Science Daily] ",
			"Comet tail seen splitting in two [LabSpaces] ");

	private FeedServer server;

	@Before
	public void startServer() throws Exception {
		server = new FeedServer(FeedServer.SAMPLES);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void startShowsProgressThenMergedStoriesNewestFirst() throws Exception {
		// A screen that goes while its feeds load, as on turning the device, closes its dialog.
		PausedExecutorService lateReaders = new PausedExecutorService();
		// While the executor is overridden, AsyncTasks queue on lateReaders and do not run, so
		// this first screen's readers stay unfinished; setting it back to null at once lets the
		// next launch run its readers normally.
		ShadowPausedAsyncTask.overrideExecutor(lateReaders);
		ActivityController<MainAppActivity> gone = Robolectric.buildActivity(MainAppActivity.class).setup();
		ShadowPausedAsyncTask.overrideExecutor(null);
		ProgressDialog goneDialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		gone.pause().stop().destroy();
		assertFalse(goneDialog.isShowing());

		TermListActivity activity = launch();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Prepping the App for You !", shadowOf(dialog).getTitle());
		// launch waited until this dialog closed, so it must show as dismissed here.
		assertTrue(shadowOf(dialog).hasBeenDismissed());
		assertEquals(SAMPLE_ROWS, rows(activity));
		// The gone screen's readers report late, with other news, and leave this list alone.
		server.put("http://feeds.sciencedaily.com/sciencedaily/top_news/top_science", "<rss></rss>");
		lateReaders.runAll();
		// runAll finishes the queued background work; the idle then delivers its results on the
		// main thread, where they would reach the list.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SAMPLE_ROWS, rows(activity));
	}

	@Test
	public void refreshLoadsAgainAndClosesSearch() throws Exception {
		TermListActivity activity = launch();
		shadowOf(activity).clickMenuItem(R.id.action_search);
		// Refresh is clicked while search is still open, to check that it closes search before
		// reloading.
		shadowOf(activity).clickMenuItem(R.id.action_refresh);
		assertFalse(activity.bSearchOn);
		assertNull(activity.searchLayout.getParent());
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Refreshing Content !", shadowOf(dialog).getTitle());
		// Checked right after the click: the readers have not reported yet, so the dialog is still
		// up.
		assertTrue(dialog.isShowing());
		waitForFeeds();
		assertEquals(SAMPLE_ROWS, rows(activity));
	}

	@Test
	public void searchFiltersTitlesAndRestores() throws Exception {
		TermListActivity activity = launch();
		shadowOf(activity).clickMenuItem(R.id.action_search);
		assertEquals(activity.searchLayout, activity.mainLayout.getChildAt(0));
		activity.searchText.setText("CORAL");
		activity.searchText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// Matching ignores case: "CORAL" keeps only the second sample row.
		assertEquals(SAMPLE_ROWS.subList(1, 2), rows(activity));
		activity.searchText.setText("no such story");
		activity.searchButton.performClick();
		// When nothing matches, the list shows a single message row instead of being empty.
		assertEquals(Arrays.asList("Sorry, No Items matched your search criteria\n"), rows(activity));
		activity.searchText.setText("");
		activity.searchButton.performClick();
		assertEquals(SAMPLE_ROWS, rows(activity));
		activity.searchText.setText("bees");
		activity.searchButton.performClick();
		shadowOf(activity).clickMenuItem(R.id.action_search);
		// Closing search while a filter still applies removes the layout and restores all rows.
		assertNull(activity.searchLayout.getParent());
		assertEquals(SAMPLE_ROWS, rows(activity));
	}

	/** Opens the first story's detail screen, as a tap on a phone does. */
	private Activity openFirstStory() throws Exception {
		TermListActivity activity = launch();
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// On a phone-sized screen the tap starts TermDetailActivity instead of filling a pane, and
		// the id it passes is the row's title text.
		shadowOf(list).performItemClick(0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(TermDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(BEES, intent.getStringExtra(TermDetailFragment.ARG_ITEM_ID));
		return Robolectric.buildActivity(TermDetailActivity.class, intent).setup().get();
	}

	@Test
	public void tapOpensDetailScreenWithPlainText() throws Exception {
		TextView text = (TextView) openFirstStory().findViewById(R.id.term_detail);
		// The story's description is expected as plain text; trim drops the whitespace around it.
		assertEquals("Bees trained with sugar rewards picked the fourth flower.",
				text.getText().toString().trim());
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void tapOnLargeScreenShowsStoryInRightPane() throws Exception {
		TermListActivity activity = launch();
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		shadowOf(list).performItemClick(3);
		// Fragment transactions commit asynchronously, so the looper is idled before the pane is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Single choice mode, turned on in two-pane mode, keeps the tapped row checked.
		assertEquals(3, list.getCheckedItemPosition());
		TextView text = (TextView) activity.findViewById(R.id.term_detail);
		assertEquals("Telescopes watched the comet's tail split as it passed the Sun.",
				text.getText().toString().trim());
	}

	@Test
	public void fullStoryButtonLoadsLinkInWebView() throws Exception {
		Activity detail = openFirstStory();
		View button = detail.findViewById(R.id.loadWebButton);
		ViewGroup root = (ViewGroup) button.getParent();
		button.performClick();
		// The button's parent is left holding only the WebView, which has loaded the story's link.
		assertEquals(1, root.getChildCount());
		WebView web = (WebView) root.getChildAt(0);
		assertEquals("http://www.sciencenewsdaily.org/sample/bees", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void shareSendsTitleTextAndLink() throws Exception {
		openFirstStory();
		// The share intent is read from the support library's ActivityChooserModel registry, which
		// the detail screen's ShareActionProvider fills under its history file name.
		Method get = Class.forName("android.support.v7.widget.ActivityChooserModel")
				.getMethod("get", Context.class, String.class);
		get.setAccessible(true);
		// The null context is used only when no model exists yet for that name, so this returns
		// the one already registered.
		Object model = get.invoke(null, null, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
		Method getIntent = model.getClass().getMethod("getIntent");
		getIntent.setAccessible(true);
		Intent share = (Intent) getIntent.invoke(model);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(BEES, share.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text joins title, description, link and a signature line, each ending in a newline.
		assertEquals(BEES + "\nBees trained with sugar rewards picked the fourth flower.\n"
				+ "http://www.sciencenewsdaily.org/sample/bees\nSent by \"RSS Feed Science News\"\n",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void moreAppsOpensTheStore() throws Exception {
		TermListActivity activity = launch();
		shadowOf(activity).clickMenuItem(R.id.action_apps);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertTrue(play.getDataString().startsWith("market://"));
		// AMAZON_BUILD is static and shared with later tests, so it is set back right after the
		// one click that needs it.
		LibConstants.AMAZON_BUILD = true;
		shadowOf(activity).clickMenuItem(R.id.action_apps);
		LibConstants.AMAZON_BUILD = false;
		Intent amazon = shadowOf(activity).getNextStartedActivity();
		assertTrue(amazon.getDataString().startsWith("amzn://apps/android?"));
	}

	@Test
	public void rewardsPortalAndVPointsBadge() throws Exception {
		TermListActivity activity = launch();
		PortalButton portal = (PortalButton) activity.findViewById(R.id.portalButton);
		assertEquals(R.drawable.mrewardsicon, shadowOf(portal.getDrawable()).getCreatedFromResId());
		TextView badge = activity.vPointsNotifCountTextView;
		// A single space shows while no achievement is unclaimed.
		assertEquals(" ", badge.getText().toString());
		shadowOf(activity).clickMenuItem(R.id.action_apps);
		// Opening More apps earns one achievement, so the badge counts 1.
		assertEquals("1", badge.getText().toString());
		((View) badge.getParent()).performClick();
		// Tapping the badge's container opens the portal, which claims everything, so the badge
		// blanks again.
		assertEquals(" ", badge.getText().toString());
	}

	/** Stands in for the ad wrapper to hear what the activity asks of it. */
	static class RecordingAds extends TwoMultiBannersAndInterstitialGeneric {
		final List<String> calls = new ArrayList<String>();

		RecordingAds(Activity activity) {
			super(activity);
		}

		@Override public void refreshIntersitialAd() { calls.add("interstitial"); }
		@Override public void onResume() { calls.add("resume"); }
		@Override public void onPause() { calls.add("pause"); }
		@Override public void onStop() { calls.add("stop"); }
		@Override public void onDestroy() { calls.add("destroy"); }
	}

	@Test
	public void backClosesSearchThenAsksForInterstitialThenLeaves() throws Exception {
		TermListActivity activity = launch();
		RecordingAds ads = new RecordingAds(activity);
		activity.adHelper = ads;
		shadowOf(activity).clickMenuItem(R.id.action_search);
		activity.onBackPressed();
		assertFalse(activity.bSearchOn);
		// The first back only closes search and asks nothing of the ads.
		assertTrue(ads.calls.isEmpty());
		activity.onBackPressed();
		assertEquals(Arrays.asList("interstitial"), ads.calls);
		// The second back asks for an interstitial and keeps the screen open; only the third
		// finishes it.
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void adsAndAnalyticsFollowTheLifecycle() throws Exception {
		ActivityController<? extends TermListActivity> controller = Robolectric.buildActivity(MainAppActivity.class).setup();
		waitForFeeds();
		assertNotNull(GoogleAnalyticsTracker.getInstance());
		RecordingAds ads = new RecordingAds(controller.get());
		controller.get().adHelper = ads;
		controller.pause().resume().pause().stop().destroy();
		// Each lifecycle step is forwarded to the ad wrapper once, in the order it happened.
		assertEquals(Arrays.asList("pause", "resume", "pause", "stop", "destroy"), ads.calls);
	}
}
