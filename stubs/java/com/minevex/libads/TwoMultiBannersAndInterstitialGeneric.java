/*
 * Stand-in for the maker's ad wrapper (two banners and an interstitial), which is not here: it
 * takes the settings and calls that TermListActivity makes and shows no ads.
 */
package com.minevex.libads;

import android.app.Activity;
import android.widget.LinearLayout;

public class TwoMultiBannersAndInterstitialGeneric {

	/**
	 * What the ad wrapper tells the activity.
	 */
	public interface AdClient {
		public void setVPointsEnabled(boolean flag);

		public void setSessionMEnabled(boolean flag);
	}

	public TwoMultiBannersAndInterstitialGeneric(Activity activity) {
	}

	public void setAdClient(AdClient client) {
	}

	public void setAmazonId(String id) {
	}

	public void setGoogleBannerId(String id) {
	}

	public void setGoogleBannerId2(String id) {
	}

	public void setGoogleInterstitialId(String id) {
	}

	public void setAdLayout(LinearLayout layout) {
	}

	public void setAdLayout2(LinearLayout layout) {
	}

	public void setGoogleTopDominant(boolean flag) {
	}

	public void setVerticalAdLayers(int layers) {
	}

	public void setVerticalAdLayers2(int layers) {
	}

	public void initConfigFromServer(String packageName, boolean testMode, String configFileUrl) {
	}

	public void setupAds() {
	}

	public void refreshAds() {
	}

	public void refreshIntersitialAd() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}
}
