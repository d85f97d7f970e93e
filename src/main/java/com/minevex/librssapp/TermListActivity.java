package com.minevex.librssapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minevex.libads.TwoMultiBannersAndInterstitialGeneric;
import com.minevex.libads.VPointsManager;
import com.minevex.librssapp.dummy.DummyContent;
import com.minevex.librssreader.RssItem;
import com.minevex.librssreader.RssReader;
import com.minevex.librssreader.RssReaderParentInterface;
import com.minevex.utils.GoogleAnalyticsTracker;
import com.minevex.utils.Utils;
import com.google.analytics.tracking.android.EasyTracker;
import com.sessionm.api.PortalButton;
import com.sessionm.api.SessionM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * An activity representing a list of Terms. This activity
 * has different presentations for handset and tablet-size devices. On
 * handsets, the activity presents a list of items, which when touched,
 * lead to a {@link TermDetailActivity} representing
 * item details. On tablets, the activity presents the list of items and
 * item details side-by-side using two vertical panes.
 * <p>
 * The activity makes heavy use of fragments. The list of items is a
 * {@link TermListFragment} and the item details
 * (if present) is a {@link TermDetailFragment}.
 * <p>
 * This activity also implements the required
 * {@link TermListFragment.Callbacks} interface
 * to listen for item selections.
 */
public class TermListActivity extends ActionBarActivity
implements TermListFragment.Callbacks,Utils.ActivityKeyListener,Utils.ActivityClickListener,RssReaderParentInterface {


	/**
	 * Holds a feed name and URL. Each entry gets its own RssReader in refreshList.
	 */
	public class RSSFeed {
		public String feedname;
		public String url;
		public RSSFeed(String feedname,String url){
			this.feedname = feedname;
			this.url = url;
		}
	}

	/**
	 * This must be assigned and non-empty before onCreate calls refreshList(true). With zero feeds
	 * waitingForThreads stays 0, addRssItems never runs, and the non-cancelable progress dialog is
	 * not dismissed until onDestroy.
	 */
	protected RSSFeed[] rssFeeds;

	private boolean mTwoPane;
	//for search
	public static final int SEARCH_BUTTON_ID = 239;
	public static final int AMZNSEARCH_BUTTON_ID = 240;
	Utils.MyOnClickListener clickListener;
	Utils.MyOnKeyListener keyListener; 
	LinearLayout mainLayout;
	LinearLayout searchLayout;
	EditText searchText;
	Button searchButton;

	LinearLayout adLayout;
	LinearLayout adLayout2;

	TermListActivity localLibActivity = null;
	TwoMultiBannersAndInterstitialGeneric adHelper = null;

	// for VPoints
	protected VPointsManager vpm = null;
	protected TextView vPointsNotifCountTextView = null;

	int itemsClicked = 0;
	int itemsScrolled = 0;
	boolean bSearchOn = false;
	/**
	 * Passed to every RssReader through setMaxDays.
	 */
	protected long MAX_DAYS = 14;
	ArrayList<RssItem> allItems = null;
	ArrayList<RssItem> currentItems = null;

	private int waitingForThreads = 0;
	ProgressDialog pd = null;
	boolean backPressed = false;
	// Set in onDestroy, after which the feed readers' late reports are dropped.
	boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_term_list);

		localLibActivity =this;
		// Runs before initSearchView, which is fine because bSearchOn is still false and
		// removeSearchBox, which needs mainLayout, is not reached.
		refreshList(true);
		// currentItems is still the fresh empty list here, so this clears DummyContent and the
		// list starts empty until the feeds report back.
		addCurrentData();

		if (findViewById(R.id.term_detail_container) != null) {
			// The detail container view will be present only in the
			// large-screen layouts. If this view is present, then the
			// activity should be in two-pane mode.
			mTwoPane = true;

			// In two-pane mode, list items should be given the
			// 'activated' state when touched.
			((TermListFragment) getSupportFragmentManager()
					.findFragmentById(R.id.term_list))
					.setActivateOnItemClick(true);
		}

		initSearchView();

		setupAds();
		refreshAds();
		vpm = new VPointsManager(this,adHelper);
		vpm.setClient(new VPointsManager.VPointsClient() {

			@Override
			public void updateNotifCount(int num) {
				updateVPointsNotifCount(num);
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.mainmenu, menu);

		ActionBar bar = getSupportActionBar();
		bar.setTitle("");
		bar.setHomeButtonEnabled(true);
		bar.setIcon(R.drawable.ic_launcher);
		bar.setDisplayUseLogoEnabled(true);
		bar.setLogo(R.drawable.ic_launcher);
		bar.setTitle(getResources().getString(R.string.app_name));

		//SessionM portal menu initialization
		MenuItem portal = menu.findItem(R.id.action_mpoints);
		//set the View for the Portal Menu Item
		portal.setActionView(R.layout.portal);
		//expand the Portal view
		portal.expandActionView();
		//set the image resource for the icon
		PortalButton pb = (PortalButton) portal.getActionView().findViewById(R.id.portalButton);
		pb.setResourceId(R.drawable.mrewardsicon);

		//VPoints portal menu initialization
		MenuItem vpointsPortal = menu.findItem(R.id.action_vpoints);
		View vpointsPortalIconView = vpointsPortal.getActionView();
		vPointsNotifCountTextView = (TextView)vpointsPortalIconView.findViewById(R.id.vpoints_notifcount);
		// The argument is ignored. updateVPointsNotifCount reads the count from vpm.
		updateVPointsNotifCount(0);
		vpointsPortalIconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(vpm != null) {
					vpm.showPortal();
				}
			}
		});
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		if (id == R.id.action_refresh) {
			refreshList();
		} else if (id == R.id.action_search) {
			if(!bSearchOn){
				addSearchBox();
			}else{
				removeSearchBox();
			}
		} else if (id == R.id.action_apps) {
			Utils.showApps(LibConstants.AMAZON_BUILD, this);
			presentSessionMAchv(LibConstants.ACHV_APPS);
		}
		return true;
	}

	/**
	 * Callback method from {@link TermListFragment.Callbacks}
	 * indicating that the item with the given ID was selected.
	 */
	@Override
	public void onItemSelected(String id) {
		refreshAds();
		// The counter is tested before it increments. Counter values 2, 7, 12, … log READER, and
		// 4, 9, 14, … refresh the interstitial. So the 3rd and 5th selections act, then every 5th
		// after each.
		switch(itemsClicked++%5){
		case 2:
			presentSessionMAchv(LibConstants.ACHV_READER);
			break;
		case 4:
			refreshIntersitialAd();
			break;
		default:
			break;
		}
		if (mTwoPane) {
			// In two-pane mode, show the detail view in this activity by
			// adding or replacing the detail fragment using a
			// fragment transaction.
			Bundle arguments = new Bundle();
			arguments.putString(TermDetailFragment.ARG_ITEM_ID, id);
			TermDetailFragment fragment = new TermDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
			.replace(R.id.term_detail_container, fragment)
			.commit();

		} else {
			// In single-pane mode, simply start the detail activity
			// for the selected item ID.
			Intent detailIntent = new Intent(this, TermDetailActivity.class);
			detailIntent.putExtra(TermDetailFragment.ARG_ITEM_ID, id);
			startActivity(detailIntent);
		}
	}

	//for search
	private static final String MY_SEARCH_HINT = "Search for items";
	public void initSearchView(){
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout); 
		clickListener = new Utils.MyOnClickListener(this);
		keyListener = new Utils.MyOnKeyListener(this);
		searchLayout = new LinearLayout(this); 
		searchLayout.setOrientation(LinearLayout.HORIZONTAL); 
		int height = Utils.dpToPixel(40, this);
		LinearLayout.LayoutParams lp1  = new LinearLayout.LayoutParams(0, height);
		// A zero width with weight 1 lets the text field take whatever width the 40dp square
		// button leaves.
		lp1.weight = 1f;
		lp1.gravity = Gravity.CENTER; 
		searchText = new EditText(this);
		searchText.setGravity(Gravity.LEFT);
		searchText.setHint(MY_SEARCH_HINT);
		searchText.setBackgroundColor(getResources().getColor(R.color.lightyellow)); 
		searchText.setOnKeyListener(keyListener);
		searchText.setInputType(InputType.TYPE_CLASS_TEXT);
		searchText.setBackgroundResource(R.drawable.mysearchtextbackground); 
		searchLayout.addView(searchText, lp1);

		searchButton = new Button(this);
		searchButton.setId(SEARCH_BUTTON_ID);
		searchButton.setGravity(Gravity.RIGHT);
		searchButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_purple));
		searchButton.setOnClickListener(clickListener); 
		LinearLayout.LayoutParams lp2  = new LinearLayout.LayoutParams(Utils.dpToPixel(40, this), height);
		lp2.gravity = Gravity.RIGHT;
		searchLayout.addView(searchButton, lp2); 
	}
	public void addSearchBox(){
		bSearchOn = true;
		// Index 0 places the search bar above the rest of mainLayout.
		mainLayout.addView(searchLayout, 0);
		searchText.requestFocus();
		InputMethodManager imm = (InputMethodManager)getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchText, 0);
	}
	public void removeSearchBox(){
		bSearchOn = false;
		mainLayout.removeView(searchLayout);
		removeFilter();
	}

	/**
	 * Matches a case-insensitive substring of each title in allItems. allItems itself is never
	 * changed. An empty filter restores the full list. No match yields a single placeholder item.
	 */
	public void addFilter(String filter){
		// currentItems is empty only while a refresh is pending. After one completes it always
		// holds at least one item, real or placeholder.
		if(currentItems.size()==0){ 
			return; //never filter no data
		} 
		if(filter.isEmpty() || filter.equals("") ){
			currentItems = allItems;
		}else{
			currentItems = new ArrayList<RssItem>();
			Iterator<RssItem> iter = allItems.iterator();
			RssItem curItem;
			while (iter.hasNext()){
				curItem = iter.next();
				if(curItem.getTitle().toLowerCase().contains(filter.toLowerCase()))
					currentItems.add(curItem);
			}  
		} 
		if(currentItems.size()==0){ 
			RssItem item = new RssItem();
			String message = "Sorry, No Items matched your search criteria\n";
			item.setTitle(message);
			item.setDescription(message);
			item.setLink("");
			item.setPubDate("");
			currentItems.add(item); 
		} 
		updateListView();
	}
	public void removeFilter(){
		hideKeyboard();
		currentItems = allItems;
		updateListView();
	}
	public void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
	}

	public void refreshList(){
		refreshList(false);
	}

	public void refreshList(boolean firstTime) {
		if(bSearchOn){
			removeSearchBox();
			bSearchOn = false;
		}
		currentItems = new ArrayList<RssItem>();
		// The counter is set before any reader starts. Every reader must then report exactly once
		// through executeAfterRssTask for the last report to finish the refresh.
		waitingForThreads = rssFeeds.length;
		for(int i=0; i< rssFeeds.length; i++){
			String feedname = rssFeeds[i].feedname;
			String url = rssFeeds[i].url;
			startBackgroundTask(feedname, url);
		}
		pd = new ProgressDialog(this); 
		pd.setTitle(firstTime?"Prepping the App for You !":"Refreshing Content !");
		pd.setMessage(getResources().getString(R.string.waitMsg));
		// Non-cancelable, so the list cannot be used until every feed has reported.
		pd.setCancelable(false);
		pd.setIndeterminate(true);
		pd.show();
	}

	public void startBackgroundTask(String feedname, String url) {
		RssReader reader = new RssReader(feedname, url, this); 
		reader.setMaxDays(MAX_DAYS); 
		reader.startRssReader();
	}

	// Implementations of RssReaderParentInterface
	@Override
	public void executeBeforeRssTask() {

	}
	@Override
	public void executeAfterRssTask(List<RssItem> result) {
		if(destroyed){
			return;
		}
		// A null result is counted as an empty one so that the pending-feed counter still
		// decrements.
		if(result==null){
			result = new ArrayList<RssItem>();
		}
		addRssItems(result);
	}

	/**
	 * synchronized so that overlapping calls cannot lose a decrement or interleave their addAll.
	 */
	public synchronized void addRssItems(List<RssItem> list) {
		waitingForThreads--;
		if(list != null){
			currentItems.addAll(list);
		}
		if(waitingForThreads==0){

			// This needs at least two items, since iter.next() below assumes one exists. The list
			// is sorted in descending natural order of RssItem, then each run of adjacent similar
			// items collapses to one. Example: [A, A', B], with A' similar to A and a longer
			// description, becomes [A', B].
			if (currentItems.size() > 1) { 
				Collections.sort(currentItems, Collections.reverseOrder()); //Reverse sorted
				ArrayList<RssItem> tmpRssList = new ArrayList<RssItem>();
				Iterator<RssItem> iter = currentItems.iterator();
				RssItem prevItem = iter.next();
				RssItem selectedItem = prevItem;
				while (iter.hasNext()){
					// Of each run of similar items, keep the one with the longest description
					RssItem curItem = iter.next();
					// Each item is compared with the previous item, not with the selected one, so
					// a chain of pairwise-similar items forms a single run.
					if (!curItem.isSimilarTo(prevItem)) { // have to add the selectedItem and make the new selected one curItem
						tmpRssList.add(selectedItem); 
						selectedItem = curItem;
					} else { // the items are similar; keep whichever has the longer description
						if (curItem.getDescription().length() > selectedItem.getDescription().length()) {
							selectedItem = curItem;
						} 
					}
					prevItem = curItem;
				}
				// the last run's selected item is not added inside the loop
				tmpRssList.add(selectedItem);
				currentItems = tmpRssList;
			}

			// Reached when no feed returned any item. The placeholder has an empty link and
			// pubDate.
			if(currentItems.size()==0){ 
				RssItem item = new RssItem();
				String message = "Please check your Internet Connection.\n" +
						"Hit Refresh after you are connected";
				item.setTitle(message);
				item.setDescription(message);
				item.setLink("");
				item.setPubDate("");
				currentItems.add(item); 
			} 
			// A copy, so later filtering, which replaces currentItems, never touches allItems.
			allItems = new ArrayList<RssItem>(currentItems);
			updateListView();
			if(pd!=null){
				pd.dismiss();
			}

		}
	}

	public void updateListView(){ 
		if(currentItems==null) currentItems = new ArrayList<RssItem>();
		addCurrentData();
		((TermListFragment) getSupportFragmentManager()
				.findFragmentById(R.id.term_list))
				.refreshList();
	}

	/**
	 * Rebuilds DummyContent from currentItems in list order. The detail fragment looks items up
	 * there by id, so this must run before the list fragment refreshes.
	 */
	public void addCurrentData(){
		if(currentItems == null) return;
		DummyContent.clear();
		for (Iterator<RssItem> iter = currentItems.iterator(); iter.hasNext();) {
			RssItem i = iter.next();
			DummyContent.addItem(new DummyContent.DummyItem(i.getTitle(), i)); 
		}
	}


	@Override
	public void handleClickEvent(View v) { 
		onClickHandler(v);
	}
	@Override
	public void handleKeyEnterEvent(View v, int keyCode, KeyEvent event) { 
		handleUserSearch();
	}

	public void onClickHandler(View view) {
		switch (view.getId()) {
		case SEARCH_BUTTON_ID:
			handleUserSearch();
			break;
		default:
			break;
		}
	}

	/**
	 * The Enter key and the search button both arrive here. Nothing happens unless the search bar
	 * is showing.
	 */
	public void handleUserSearch(){
		if(bSearchOn){
			String filterStr = searchText.getText().toString(); 
			addFilter(filterStr);
			hideKeyboard();
			presentSessionMAchv(LibConstants.ACHV_SEARCHER);
		} 
	} 

	public void setupAds(){
		GoogleAnalyticsTracker.init(getApplication(), LibConstants.GA_PROPERTY_ID);
		GoogleAnalyticsTracker.getInstance();
		adLayout = (LinearLayout)findViewById(R.id.adviewLayout);
		adLayout2 = (LinearLayout)findViewById(R.id.adviewLayout2);
		adHelper = new TwoMultiBannersAndInterstitialGeneric(this);
		adHelper.setAdClient(new TwoMultiBannersAndInterstitialGeneric.AdClient() {

			@Override
			public void setVPointsEnabled(boolean flag) {
				localLibActivity.setVPointsEnabled(flag);
			}

			@Override
			public void setSessionMEnabled(boolean flag) {
			}
		});


		adHelper.setAmazonId(LibConstants.AMZN_ID);
		adHelper.setGoogleBannerId(LibConstants.GOOG_TOP_AD_UNIT_ID);
		adHelper.setGoogleBannerId2(LibConstants.GOOG_BOTTOM_AD_UNIT_ID);
		adHelper.setGoogleInterstitialId(LibConstants.GOOG_INTERSTITIAL_AD_UNIT_ID);
		adHelper.setAdLayout(adLayout);
		adHelper.setAdLayout2(adLayout2);
		adHelper.setGoogleTopDominant(LibConstants.USE_GOOG_DOMINANT_POSITION);
		adHelper.setVerticalAdLayers(1);
		adHelper.setVerticalAdLayers2(1);
		adHelper.initConfigFromServer(getPackageName(), LibConstants.TEST_MODE, LibConstants.APPCONFIG_FILE_URL);
		adHelper.setupAds();
	}

	public void refreshAds(){
		if(adHelper!=null){
			adHelper.refreshAds();
		}
		switch(itemsScrolled++%7){
		case 3:
			break;
		case 5:
			break;
		case 6:
			break;
		default:
			break;
		}
	}
	public void refreshIntersitialAd(){
		if(adHelper!=null){
			adHelper.refreshIntersitialAd();
		}
	}

	protected void setVPointsEnabled(boolean flag) {
		if(vpm != null){
			vpm.setEnabled(flag);
		}
	}
	protected void presentSessionMAchv(String achvStr){
		SessionM.getInstance().logAction(achvStr);
		presentVPointsAchv(achvStr);
	}
	protected void presentVPointsAchv(String achvStr) {
		if(vpm != null){
			vpm.earnAchv(achvStr);
		}
	}

	/**
	 * The num parameter is overwritten by vpm.getNumUnclaimed(). Zero is shown as a single space,
	 * which blanks the badge.
	 */
	public void updateVPointsNotifCount(int num){
		if(vpm != null && vPointsNotifCountTextView != null){

			num = vpm.getNumUnclaimed();
			if(num == 0){
				vPointsNotifCountTextView.setText(" ");		
			}else {
				vPointsNotifCountTextView.setText(Integer.toString(num));
			}
		}
	}

	/**
	 * Notifies SessionM and the analytics tracker that this activity has started.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		SessionM.getInstance().onActivityStart(this);
		EasyTracker.getInstance(this).activityStart(this);
	}
	/**
	 * Resumes the ads and notifies SessionM that this activity has resumed.
	 */
	@Override
	protected void onResume() {
		// adHelper is created in onCreate through setupAds, so these lifecycle calls rely on
		// onCreate having completed.
		adHelper.onResume();
		super.onResume();
		SessionM.getInstance().onActivityResume(this);
	}
	/**
	 * Pauses the ads and informs SessionM, after super.onPause(), that the session has been paused.
	 */
	@Override
	protected void onPause() {
		adHelper.onPause();
		super.onPause();
		SessionM.getInstance().onActivityPause(this);
	}

	/**
	 * Stops the analytics tracker and the ads and notifies SessionM that this activity has stopped.
	 */
	@Override
	protected void onStop() {
		EasyTracker.getInstance(this).activityStop(this);
		adHelper.onStop();
		super.onStop();
		SessionM.getInstance().onActivityStop(this);
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		if(pd!=null){
			pd.dismiss();
		}
		adHelper.onDestroy();
		super.onDestroy();
	}


	@Override
	public void onBackPressed() {
		// An open search bar is closed first. Otherwise the first back press only refreshes the
		// interstitial and the second one exits. backPressed is never reset, so every later back
		// press exits straight away.
		if(bSearchOn){
			removeSearchBox();
		}else{
			if(!backPressed){
				refreshIntersitialAd();
				backPressed=true;
			}else{
				super.onBackPressed();
			}
		}
	}

}
