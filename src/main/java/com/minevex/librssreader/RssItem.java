/*
 * Holds one feed entry, and its setters append, so repeated calls build the title, link,
 * description and date text from pieces. Each date fragment re-parses the whole date text with one
 * shared formatter. The description is stripped of markup on first read and cached. Items order by
 * publication date through compareTo or OrderByDate, and count as similar when their lowercase
 * 10-character title prefixes match.
 */
package com.minevex.librssreader;

import android.text.Html;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class RssItem implements Comparable<RssItem> {

	private String title;
	private String link;
	private String description;
	private String processedDescription = null;
	private String dateText;
	private String feedname;
	/**
	 * One instance serves every item, so each parse locks on it.
	 */
	private static final DateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
	/**
	 * Starts at the epoch, so items with missing or unparseable dates sort first, and the
	 * comparators never see null from this default.
	 */
	private Date pubDate = new Date(0);

	public Date getPubDate() {
		return pubDate;
	}

	/**
	 * Each call parses the text gathered so far, so a date split across calls ends with the full
	 * parse winning.
	 */
	public void setPubDate(String inpDateStr) {
		if (dateText == null) dateText = new String();
		dateText += inpDateStr;
		// The readers parse in parallel and a SimpleDateFormat is not thread-safe.
		try {
			synchronized (formatter) { this.pubDate = formatter.parse(dateText); }
		} catch (Exception e) {
			//just keep the previous pubDate
		}
	}


	/**
	 * Computed once and cached, while Html.fromHtml runs on every call to decode the entities that
	 * are left.
	 */
	public String getDescription() {
		if (processedDescription == null){
			processedDescription = new String(description == null ? "" : description);
			//attempt to replace some characters which may cause surprises
			processedDescription = processedDescription.replaceAll("<br />", "\n");
			processedDescription = processedDescription.replaceAll("<(.*?)\\>", " ");//remove all inside < >
			// Drops everything up to the first remaining '>' on the first line, so a fragment such
			// as "a\">Hi" becomes " Hi".
			processedDescription = processedDescription.replaceFirst("(.*?)\\>", " ");//remove the leftover "> "
			processedDescription = processedDescription.replaceAll("&nbsp;"," ");//remove the strange "&nbsp" junk
			processedDescription = processedDescription.replaceAll("&amp;"," ");//remove the strange "&amp" junk
		}
		return Html.fromHtml(processedDescription).toString();
	}

	/**
	 * Null or empty content is replaced, and anything else gets the new text added to its end.
	 */
	public void setDescription(String description) {
		if (this.description == null || this.description.isEmpty()) 
			this.description = new String(description);
		else
			this.description += description;
	}
	
	public String getFeedname() {
	 return feedname;
	}

	public void setFeedname(String name) {
		this.feedname = name;
	}

	/**
	 * Returns the display form from toString, not the raw title.
	 */
	public String getTitle() {
		return this.toString();
	}

	public void setTitle(String title) {
		if (this.title == null || this.title.isEmpty()) 
			this.title = new String(title);
		else
			this.title += title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		if (this.link == null || this.link.isEmpty()) 
			this.link = new String(link);
		else
			this.link += link;
	}

	@Override
	public String toString(){
		// Title "News" with feed "Tech" gives "News [Tech] ", and with no feed name it gives just
		// "News".
		return feedname == null || feedname.isEmpty() ? title : (title + " [" + feedname + "] ");
	}

	/**
	 * Takes at most the first 10 characters, lowercased, so "Breaking News Today" gives "breaking
	 * n".
	 */
	public String getEqualsKey() {
		return title.substring(0, title.length() < 10 ? title.length() : 10).toLowerCase();
	}

	public boolean isSimilarTo(RssItem r){
		return r == null ? false : this.getEqualsKey().equals(r.getEqualsKey());
	}

	@Override
	public int compareTo(RssItem another) {

		Date d1 = this.getPubDate();
		Date d2 = another.getPubDate();

		// The same Date object, or both null, counts as equal, and null sorts before any date.
		if (d1 == d2)
			return 0;
		if (d1 == null)
			return -1;
		if (d2 == null)
			return 1;
		return d1.compareTo(d2);
	}

	/**
	 * Sorts oldest first and needs both items to have a non-null date.
	 */
	public static class OrderByDate implements Comparator<RssItem>{

		@Override
		public int compare(RssItem one, RssItem two) {

			return one.getPubDate().compareTo(two.getPubDate());
		}
	}

}
