/*
 * Downloads one feed URL on a background thread and parses it with a SAX parser and
 * RssParseHandler. Construct it with a parent callback, optionally set the options or day limit,
 * then call startRssReader. The parent is told before the work starts and gets the item list
 * after. Any failure in downloading or parsing is reported as an empty list.
 */
package com.minevex.librssreader;

import android.os.AsyncTask;
import android.os.Build;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class RssReader extends AsyncTask<Void, Void, List<RssItem>> {

	private int options = 0;
	/**
	 * Timeouts are in milliseconds: 5 s to connect and 15 s to read.
	 */
	private int CNX_TIMEOUT = 5000;
	private int READ_TIMEOUT = 15000;
	/**
	 * This field is static, so setMaxDays changes the limit for every reader, and each reader
	 * passes the value to its handler when it parses.
	 */
	private static long MAX_DAYS = 14L;
	private String feedname;
	private String rssUrl;
	private RssReaderParentInterface parent;


	public RssReader(String feedname, String urlToRssFeed, RssReaderParentInterface callingActivity) {
		this.feedname = feedname;
		this.rssUrl = urlToRssFeed;
		this.parent = callingActivity;
	}

	public int getOptions() {
		return options;
	}

	public void setOptions(int options) {
		this.options = options;
	}

	public void setMaxDays(long mDays){
		MAX_DAYS = mDays;
	}
	
	public RssReader startRssReader() {
		// on API 11+ run in parallel with other tasks
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
			this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else this.execute();
		// Returns itself so creation and start can be chained.
		return this;
	}

	private List<RssItem> getItems() throws Exception {

		URL url = new URL(rssUrl);
		URLConnection conn = url.openConnection();
		conn.setConnectTimeout(CNX_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Stops the parser from expanding entities defined outside the document, and parsers that
		// reject these features keep their defaults.
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// parser does not support these features; keep its defaults
		}
		SAXParser saxParser = factory.newSAXParser();
		
		RssParseHandler handler = new RssParseHandler(this, feedname);
		handler.setMaxDays(MAX_DAYS);
		InputStream in = conn.getInputStream();
		try {
			saxParser.parse(in, handler);
		} finally {
			in.close();
		}
		return handler.getItems();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		parent.executeBeforeRssTask();
	}

	@Override
	protected void onPostExecute(List<RssItem> result) {
	 // The parent never receives null, even when the background work failed.
	 result = (result == null) ? new ArrayList<RssItem>() : result;
		parent.executeAfterRssTask(result);
	}

	@Override
	protected List<RssItem> doInBackground(Void... params) {
		List<RssItem> result = null;
		try{
			result = getItems();
		} catch(Exception ex){
			// a failed download or parse leaves the result null
		}
		return result;
	}


}
