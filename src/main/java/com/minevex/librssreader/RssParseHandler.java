/*
 * SAX callbacks build one RssItem per item element: startElement opens it, characters feeds it the
 * text of the current child, and endElement applies the age filter and closes it. currentItem and
 * currentElement carry that state from call to call.
 */
package com.minevex.librssreader;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns each RSS item into an RssItem carrying the feed's name. Items whose pubDate parsed and is
 * more than maxDays days old are left out; items without a parseable date are kept.
 */
public class RssParseHandler extends DefaultHandler {

	private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;
	private List<RssItem> rssItems = new ArrayList<RssItem>();
	private RssItem currentItem = null;
	private String currentElement = null;
	private String feedname;
	private long maxDays = 14;

	public RssParseHandler(RssReader reader, String feedname) {
		this.feedname = feedname;
	}

	public void setMaxDays(long maxDays) {
		this.maxDays = maxDays;
	}

	public List<RssItem> getItems() {
		return rssItems;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (qName.equals("item")) {
			currentItem = new RssItem();
			currentItem.setFeedname(feedname);
		}
		currentElement = qName;
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (qName.equals("item") && currentItem != null) {
			long pubTime = currentItem.getPubDate().getTime();
			// With maxDays 14 the limit is 1,209,600,000 ms; an item 15 days old lies
			// 1,296,000,000 ms back and is dropped, while a one-day-old item is kept. A time of 0
			// is what an item with no pubDate reports.
			if (pubTime == 0 || System.currentTimeMillis() - pubTime <= maxDays * MILLIS_PER_DAY) {
				rssItems.add(currentItem);
			}
			currentItem = null;
		}
		// Cleared at every end tag, so whitespace between an item's child elements is not added to
		// the last field.
		currentElement = null;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// Text outside an item, such as the channel's own title, is ignored.
		if (currentItem == null || currentElement == null) return;
		String text = new String(ch, start, length);
		if (currentElement.equals("title")) {
			currentItem.setTitle(text);
		} else if (currentElement.equals("link")) {
			currentItem.setLink(text);
		} else if (currentElement.equals("description")) {
			currentItem.setDescription(text);
		} else if (currentElement.equals("pubDate")) {
			currentItem.setPubDate(text);
		}
	}
}
