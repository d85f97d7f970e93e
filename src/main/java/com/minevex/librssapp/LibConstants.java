/*
 * Shared static settings read by TermListActivity: build and test flags, ad and analytics ids, and
 * fixed achievement names sent to SessionM and VPoints.
 */
package com.minevex.librssapp;

public class LibConstants {

    /* General Control */
    public static boolean AMAZON_BUILD = false;
    /**
     * Passed with the package name and TEST_MODE to initConfigFromServer during setupAds.
     */
    public static String APPCONFIG_FILE_URL = null;
    public static boolean TEST_MODE = false;
    public static String GA_PROPERTY_ID = "YOUR_GA_PROPERTY_ID";

    /* Ad Params */
    public static String AMZN_ID = "YOUR_AMAZON_APP_KEY";
    public static boolean USE_GOOG_DOMINANT_POSITION = false;
    public static String GOOG_TOP_AD_UNIT_ID = "YOUR_ADMOB_TOP_AD_UNIT_ID";
    public static String GOOG_BOTTOM_AD_UNIT_ID = "YOUR_ADMOB_BOTTOM_AD_UNIT_ID";
    public static String GOOG_INTERSTITIAL_AD_UNIT_ID = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    public static String GOOG_MED_RECT_ID = "YOUR_ADMOB_MED_RECT_AD_UNIT_ID";

    public static String MM_TOP_ID = "YOUR_MM_BANNER_ID";
    public static String MM_BOTTOM_ID = "YOUR_MM_BANNER_ID";
    public static String MM_INTERSTITIAL_ID = "YOUR_MM_INTERSTITIAL_ID";

    public static String SMAATO_ID = "YOUR_SMAATO_ID";


    /* SessionM Ids */
    public static final String ACHV_APPS = "APPS";
    public static final String ACHV_SEARCHER = "SEARCHER";
    public static final String ACHV_READER = "READER";

}
