/*
 * Writes fixed build settings into static LibConstants fields: the Amazon build flag and app ID,
 * the Google dominant-position flag, and the ad unit IDs.
 */
package com.selnorio.rssfeedsciencenews;

import com.minevex.librssapp.LibConstants;

public class Constants {
	public static void setupLibConstants(){
		LibConstants.AMAZON_BUILD = false;
		LibConstants.AMZN_ID = "YOUR_AMAZON_APP_ID";
		LibConstants.USE_GOOG_DOMINANT_POSITION = false;
		LibConstants.GOOG_TOP_AD_UNIT_ID = "YOUR_TOP_AD_UNIT_ID";
		LibConstants.GOOG_BOTTOM_AD_UNIT_ID = "YOUR_BOTTOM_AD_UNIT_ID";
		LibConstants.GOOG_INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
		LibConstants.GOOG_MED_RECT_ID = "YOUR_MED_RECT_AD_UNIT_ID";
	}
}
