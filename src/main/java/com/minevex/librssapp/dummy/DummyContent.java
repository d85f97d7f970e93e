/*
 * Static store of the rows: addItem and clear keep ITEMS and ITEM_MAP in step, and every screen
 * that reads them shares them.
 */
package com.minevex.librssapp.dummy;

import com.minevex.librssreader.RssItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list's data: the stories in list order and by id.
 */
public class DummyContent {

	/**
	 * The items in list order. The list adapter holds this very list, so it is cleared, never
	 * replaced.
	 */
	public static List<DummyItem> ITEMS = new ArrayList<DummyItem>();

	public static Map<String, DummyItem> ITEM_MAP = new HashMap<String, DummyItem>();

	public static void addItem(DummyItem item) {
		ITEMS.add(item);
		// A repeated id adds a second row to ITEMS, but the map keeps only the later item.
		ITEM_MAP.put(item.id, item);
	}

	public static void clear() {
		ITEMS.clear();
		ITEM_MAP.clear();
	}

	/**
	 * One row: its id is what the row shows.
	 */
	public static class DummyItem {
		public String id;
		public RssItem rssItem;

		public DummyItem(String id, RssItem rssItem) {
			this.id = id;
			this.rssItem = rssItem;
		}

		@Override
		public String toString() {
			return id;
		}
	}
}
