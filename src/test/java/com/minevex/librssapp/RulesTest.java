/*
 * Checks the rules beneath the features at three levels: RssParseHandler on XML strings, RssItem
 * on its own, and the whole screen with feeds served per test. The server starts with no sample
 * files, so every feed URL answers 404 until a test hands it text with put; item and feed build
 * that text.
 */
package com.minevex.librssapp;

import static com.selnorio.rssfeedsciencenews.StartApp.launch;
import static com.selnorio.rssfeedsciencenews.StartApp.rows;
import static com.selnorio.rssfeedsciencenews.StartApp.waitForFeeds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.minevex.librssreader.RssItem;
import com.minevex.librssreader.RssParseHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.SAXParserFactory;

import feeds.FeedServer;

/** The rules that the features rest on: parsing, the items' own rules, the merge and the filter. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private FeedServer server;

	@Before
	public void startServer() throws Exception {
		server = new FeedServer(null);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static String item(String title, String description, long hoursAgo) {
		SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		rfc822.setTimeZone(TimeZone.getTimeZone("GMT"));
		// The date is hoursAgo before now, written in RFC 822 form in GMT with English names as
		// RSS pubDate uses; the link carries hoursAgo, so each item's link differs.
		String date = rfc822.format(new Date(System.currentTimeMillis() - hoursAgo * 3600000L));
		return "<item><title>" + title + "</title><link>http://example.org/" + hoursAgo + "</link><description>"
				+ description + "</description><pubDate>" + date + "</pubDate></item>";
	}

	static String feed(String... items) {
		return "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Channel</title>"
				+ String.join("", items) + "</channel></rss>";
	}

	@Test
	public void parseHandlerKeepsRecentAndUndatedItems() throws Exception {
		RssParseHandler handler = new RssParseHandler(null, "Feed");
		handler.setMaxDays(14);
		// Old news is 360 hours, that is 15 days, old and falls past the 14-day limit; the SAX
		// parser decodes the entities, and RssItem strips the description's tags.
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(feed(
				item("Ice &amp; fire", "&lt;p&gt;Hot&lt;/p&gt;", 24), item("Old news", "x", 24 * 15),
				"<item><title>Undated</title></item>"))), handler);
		List<RssItem> items = handler.getItems();
		assertEquals(2, items.size());
		assertEquals("Ice & fire [Feed] ", items.get(0).getTitle());
		assertEquals("http://example.org/24", items.get(0).getLink());
		assertEquals("Hot", items.get(0).getDescription().trim());
		assertEquals("Undated [Feed] ", items.get(1).getTitle());
		// An item without pubDate is kept and reports time 0.
		assertEquals(0, items.get(1).getPubDate().getTime());
	}

	@Test
	public void itemsCleanTheirTextCompareTitlesAndOrderByDate() {
		RssItem item = new RssItem();
		item.setTitle("Coral reefs grow");
		item.setDescription("<p>Hi&nbsp;there");
		// Each setter call adds to the text before it, as happens when SAX hands over one
		// element's text in several pieces.
		item.setDescription("</p>");
		assertEquals("Hi there", item.getDescription().trim());
		RssItem shouting = new RssItem();
		shouting.setTitle("CORAL REEFS shrink");
		RssItem shorter = new RssItem();
		shorter.setTitle("Coral");
		assertTrue(item.isSimilarTo(shouting));
		assertFalse(item.isSimilarTo(shorter));
		assertFalse(item.isSimilarTo(null));
		item.setPubDate("Tue, 15 Dec 2026 ");
		item.setPubDate("09:30:00 GMT");
		shouting.setPubDate("Mon, 14 Dec 2026 09:30:00 GMT");
		// The two date pieces join into a date one day, 86,400,000 ms, after the other.
		assertEquals(shouting.getPubDate().getTime() + 86400000L, item.getPubDate().getTime());
		assertTrue(item.compareTo(shouting) > 0);
		// An item with no date sorts before a dated one.
		assertTrue(shorter.compareTo(item) < 0);
	}

	@Test
	public void mergeCollapsesSimilarRunsNewestFirstAndFailedFeedsCountAsEmpty() throws Exception {
		TermListActivity activity = launch();
		// With no feeds handed over yet, every URL answers 404 and the single row is the
		// connection message.
		assertEquals(Arrays.asList("Please check your Internet Connection.\nHit Refresh after you are connected"),
				rows(activity));

		server.put("http://feeds.sciencedaily.com/sciencedaily/top_news/top_science",
				feed(item("Mars rover finds clay", "short", 1), item("Quiet star", "", 5)));
		server.put("http://www.sciencenewsdaily.org/feed.xml",
				feed(item("MARS ROVER FINDS clay deposits", "a much longer text", 2), "<item><title>Undated</title></item>"));
		// Unfinished XML: this feed fails to parse and adds no rows, just as an empty feed would.
		server.put("http://www.labspaces.net/labspacesblogs.xml", "<rss><channel><item>broken");
		shadowOf(activity).clickMenuItem(R.id.action_refresh);
		// While the refresh is pending there is nothing to filter: the list stays as it was.
		activity.addFilter("star");
		// The message row is still the only row while the readers run.
		assertEquals(1, rows(activity).size());
		waitForFeeds();
		// Of the two similar Mars titles only the Science News Daily one remains, although the
		// other is an hour newer; the rest run newest first and the undated item comes last.
		assertEquals(Arrays.asList("MARS ROVER FINDS clay deposits [Science News Daily] ",
				"Quiet star [Science Daily] ", "Undated [Science News Daily] "), rows(activity));
	}
}
