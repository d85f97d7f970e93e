/*
 * Hooks on the caller of an RssReader, called in this order: a start signal, then the finished
 * item list.
 */
package com.minevex.librssreader;

import java.util.List;

/**
 * What an RssReader reports to: once before its download starts and once with its items.
 */
public interface RssReaderParentInterface {

	public void executeBeforeRssTask();

	public void executeAfterRssTask(List<RssItem> result);
}
