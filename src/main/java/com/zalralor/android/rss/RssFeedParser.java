/*
 * Downloads the feed at the given URL and walks it with a pull parser, turning each item element
 * into an RssItem whose title, link, description and pubDate come from the item's direct child
 * elements. Each parse call opens, reads and closes its own stream, and nothing is kept between
 * calls.
 */
package com.zalralor.android.rss;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches an RSS 2.0 feed and reads its items.
 */
public class RssFeedParser {
    private final String feedUrl;

    public RssFeedParser(String feedUrl) {
        this.feedUrl = feedUrl;
    }

    /**
     * The feed's items in feed order. Throws when the feed can't be fetched or read.
     */
    public List<RssItem> parse() throws IOException, XmlPullParserException {
        InputStream in = new URL(feedUrl).openStream();
        try {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser take the charset from the XML declaration.
            parser.setInput(in, null);
            List<RssItem> items = new ArrayList<RssItem>();
            RssItem item = null;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                String name = parser.getName();
                if (name.equals("item")) {
                    item = new RssItem();
                    items.add(item);
                } else if (item != null && parser.getDepth() == 4) {
                    if (name.equals("title")) item.title = parser.nextText();
                    else if (name.equals("link")) item.link = parser.nextText();
                    else if (name.equals("description")) item.description = parser.nextText();
                    else if (name.equals("pubDate")) item.pubDate = parser.nextText();
                }
            }
            return items;
        } finally {
            in.close();
        }
    }
}
