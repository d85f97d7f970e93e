/*
 * Parses one English RFC 822 date while the default locale is French and checks the resulting
 * epoch milliseconds.
 */
package com.minevex.librssreader;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Locale;

/**
 * Feed dates are English whatever the device's language. A plain JUnit test, so that RssItem's
 * date format is made here, under the French locale, and not in a Robolectric sandbox.
 */
public class FeedDateLocaleTest {

	@Test
	public void englishFeedDateParsesUnderFrenchLocale() {
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.FRANCE);
		try {
			RssItem item = new RssItem();
			item.setPubDate("Tue, 15 Dec 2026 09:30:00 GMT");
			assertEquals(1797327000000L, item.getPubDate().getTime());
		} finally {
			// Restored in finally, so the JVM's other tests keep their locale even when the
			// assertion fails.
			Locale.setDefault(before);
		}
	}
}
