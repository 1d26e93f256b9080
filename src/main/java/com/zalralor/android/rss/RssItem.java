package com.zalralor.android.rss;

/**
 * One item of an RSS feed, with its fields as the feed gives them.
 */
public class RssItem {
    String title;
    String link;
    String description;
    String pubDate;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public String getPubDate() {
        return pubDate;
    }
}
