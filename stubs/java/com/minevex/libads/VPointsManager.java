/*
 * Stand-in for the maker's VPoints reward manager, which is not here: it counts the achievements
 * earned and not yet claimed, and its portal claims them all. No points service is reached.
 */
package com.minevex.libads;

import android.app.Activity;

public class VPointsManager {

	/**
	 * Told each time the number of unclaimed achievements changes.
	 */
	public interface VPointsClient {
		public void updateNotifCount(int num);
	}

	private VPointsClient client = null;
	private boolean enabled = true;
	private int numUnclaimed = 0;

	public VPointsManager(Activity activity, TwoMultiBannersAndInterstitialGeneric adHelper) {
	}

	public void setClient(VPointsClient client) {
		this.client = client;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void earnAchv(String achv) {
		if (enabled) {
			numUnclaimed++;
			notifyClient();
		}
	}

	public int getNumUnclaimed() {
		return numUnclaimed;
	}

	public void showPortal() {
		numUnclaimed = 0;
		notifyClient();
	}

	private void notifyClient() {
		if (client != null) {
			client.updateNotifCount(numUnclaimed);
		}
	}
}
