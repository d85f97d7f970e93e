/*
 * Gives TermListActivity this app's feed list and library settings, then hands control to it. In
 * onCreate, the LibConstants values, rssFeeds and MAX_DAYS are all set before super.onCreate runs,
 * so they are already in place during that call.
 */
package com.selnorio.rssfeedsciencenews;

import android.os.Bundle;

import com.minevex.librssapp.TermListActivity;

public class MainAppActivity extends TermListActivity {
	
    /**
     * Each entry pairs a source name with a feed URL; several entries share a name, so only the
     * URL tells them apart.
     */
    RSSFeed appRssFeeds[] = {new RSSFeed("Science Daily" , "http://feeds.sciencedaily.com/sciencedaily/top_news/top_science"),
    	new RSSFeed("Science Daily" , "http://feeds.sciencedaily.com/sciencedaily/top_news/top_technology"),
        new RSSFeed("Science Daily" , "http://feeds.sciencedaily.com/sciencedaily/strange_offbeat"),
        new RSSFeed("Science Daily" , "http://feeds.sciencedaily.com/sciencedaily/space_time"),
        new RSSFeed("Science Daily" , "http://feeds.sciencedaily.com/sciencedaily/matter_energy"),
        new RSSFeed("Science News Daily" , "http://www.sciencenewsdaily.org/feed.xml"),
    	new RSSFeed("LabSpaces" , "http://www.labspaces.net/labspaces.xml?news=Space"),
       	new RSSFeed("LabSpaces" , "http://www.labspaces.net/labspaces.xml?news=Technology"),
    	new RSSFeed("LabSpaces" , "http://www.labspaces.net/labspaces.xml?news=Biological"),
    	new RSSFeed("LabSpaces" , "http://www.labspaces.net/labspaces.xml?news=Physical"),
    	new RSSFeed("LabSpaces" , "http://www.labspaces.net/labspacesblogs.xml")
    	};
	    	
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		setupLibConstants();
		rssFeeds = appRssFeeds;
		// Replaces the inherited MAX_DAYS value before super.onCreate runs.
		MAX_DAYS = 1000; 
		
		super.onCreate(savedInstanceState);
	}
        
    /**
     * Delegates to Constants so LibConstants is filled in before the superclass starts.
     */
    public void setupLibConstants(){
    	Constants.setupLibConstants();
    }
    
    
}
