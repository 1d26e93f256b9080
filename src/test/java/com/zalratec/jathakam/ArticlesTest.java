/*
 * Runs the article features under Robolectric against a small HTTP server on the loopback address
 * that serves an RSS feed built from the mutable items string. The tests check that RssFeedParser
 * reads that feed, that the alarm broadcast starts the notification service which posts one
 * notification per new article, and that the notification choice dialog sets or cancels the alarm.
 * Each test gets a fresh server before it runs, stopped after it.
 */
package com.zalratec.jathakam;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalralor.android.rss.RssFeedParser;
import com.zalralor.android.rss.RssItem;
import com.zalratec.jathakam.act.BaseActivity;
import com.zalratec.jathakam.act.HomeScreen;
import com.zalratec.jathakam.notification.ActShowZalraTecArticles;
import com.zalratec.jathakam.notification.BroadcastAstrosageTutorialArticle;
import com.zalratec.jathakam.notification.LearnAstrologyArticleNotificationService;
import com.zalratec.jathakam.utils.AppConstants;
import com.zalratec.jathakam.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {
    /**
     * Each item takes a title, link and pubDate; the description is CDATA holding HTML with an
     * escaped ampersand.
     */
    private static final String ITEM = "<item><title>%s</title><link>%s</link>"
            + "<description><![CDATA[<p>Planets &amp; <b>houses</b></p>]]></description><pubDate>%s</pubDate></item>";
    private final Context app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * Volatile because server threads read it while the test thread replaces it between alarm
     * runs.
     */
    private volatile String items;

    @Before
    public void serveFeed() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below for the feed address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/feed", exchange -> {
            // The body is rebuilt from items on every request, so a change to items shows in the
            // next fetch.
            byte[] body = ("<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Learn</title>" + items + "</channel></rss>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Points the app's feed setting at this server; the field is static, so the value persists
        // across tests until set here again.
        AppConstants.LEARN_ASTROLOGY_FEED_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/feed";
        // Two items, newest first: Houses, then Planets.
        items = String.format(ITEM, "Houses", "http://astrology.stars-portal.example/houses", "Thu, 17 Dec 2026 08:00:00 GMT")
                + String.format(ITEM, "Planets", "http://astrology.stars-portal.example/planets", "Wed, 16 Dec 2026 08:00:00 GMT");
    }

    @After
    public void stopFeed() {
        server.stop(0);
    }

    @Test
    public void parserReadsItemsInFeedOrder() throws Exception {
        List<RssItem> list = new RssFeedParser(AppConstants.LEARN_ASTROLOGY_FEED_URL).parse();
        assertEquals(2, list.size());
        assertEquals("Houses", list.get(0).getTitle());
        assertEquals("http://astrology.stars-portal.example/houses", list.get(0).getLink());
        // CDATA content comes back verbatim, tags and entity included.
        assertEquals("<p>Planets &amp; <b>houses</b></p>", list.get(0).getDescription());
        assertEquals("Thu, 17 Dec 2026 08:00:00 GMT", list.get(0).getPubDate());
        assertEquals("Planets", list.get(1).getTitle());
        try {
            // No context serves /none, so the server answers 404 and openStream throws
            // FileNotFoundException, an IOException.
            new RssFeedParser(AppConstants.LEARN_ASTROLOGY_FEED_URL.replace("/feed", "/none")).parse();
            fail("a missing feed must throw");
        } catch (IOException expected) {
        }
    }

    /**
     * Fires the alarm receiver, checks that it asked to start the notification service, runs that
     * service, then waits until the expected number of notifications is posted.
     */
    private List<Notification> runAlarm(ShadowNotificationManager notifications, int expected) throws Exception {
        new BroadcastAstrosageTutorialArticle().onReceive(app, new Intent());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LearnAstrologyArticleNotificationService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(LearnAstrologyArticleNotificationService.class, service).create().startCommand(0, 1);
        // The pause comes first so that an expected count of 0 isn't met before the service has
        // had time to post anything.
        Thread.sleep(500);
        TestSupport.waitFor(() -> notifications.size() == expected);
        return notifications.getAllNotifications();
    }

    @Test
    public void alarmNotifiesEachNewArticleOnce() throws Exception {
        // No choice is stored, so the default 1 yields a daily alarm aimed at the article
        // receiver.
        AppUtils.prepareAppData(app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(24 * 3600000L, alarm.interval);
        assertEquals(BroadcastAstrosageTutorialArticle.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        Notification notification = runAlarm(notifications, 1).get(0);
        // The service posts under id 2881.
        assertTrue(notifications.getNotification(2881) != null);
        TextView text = notification.contentView.apply(app, null).findViewById(R.id.title);
        // Tags are stripped from the description but the entity is kept, and the result is joined
        // to the title with ": ".
        assertEquals("Houses: Planets &amp; houses", text.getText().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ActShowZalraTecArticles.class.getName(), open.getComponent().getClassName());
        assertEquals("http://astrology.stars-portal.example/houses", open.getStringExtra("BLOG_LINK_TO_SHOW"));
        assertEquals("Houses", open.getStringExtra("TITLE_TO_SHOW"));

        // With the feed unchanged a second run must post nothing, since Houses was already
        // notified; after Signs is prepended, a third run posts one.
        manager.cancelAll();
        runAlarm(notifications, 0);
        items = String.format(ITEM, "Signs", "http://astrology.stars-portal.example/signs", "Fri, 18 Dec 2026 08:00:00 GMT") + items;
        runAlarm(notifications, 1);
    }

    @Test
    public void notificationChoiceSetsTheAlarm() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppUtils.saveLanguageCode(app, AppConstants.ENGLISH);
        // Resets the static banner so no AdView from an earlier test carries into this activity.
        BaseActivity.bannerAdView = null;
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Choices 2, 0 and 3 map to 12 hours, no alarm and 1 hour.
        int[] choices = {2, 0, 3};
        long[] intervals = {12 * 3600000L, 0, 3600000L};
        for (int i = 0; i < choices.length; i++) {
            shadowOf(home).clickMenuItem(R.id.notification_choice);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ListView list = dialog.getListView();
            // The dialog preselects the stored choice: the default 1 in the first round, then the
            // one saved in the round before.
            assertEquals(i == 0 ? 1 : choices[i - 1], list.getCheckedItemPosition());
            list.performItemClick(list.getChildAt(choices[i]), choices[i], choices[i]);
            TestSupport.press(dialog, DialogInterface.BUTTON_POSITIVE);
            // Choice 0 cancels without rescheduling and leaves no alarm; any other leaves exactly
            // one, because the old alarm is cancelled first.
            assertEquals(choices[i] == 0 ? 0 : 1, alarms.getScheduledAlarms().size());
            if (choices[i] != 0) assertEquals(intervals[i], alarms.peekNextScheduledAlarm().interval);
        }
    }
}
