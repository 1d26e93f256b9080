/*
 * Shows the newest learn-astrology feed article as a notification, at most once per article. Each
 * start schedules a one-shot Timer task 30 ms later, so the feed is parsed off the main thread.
 * fetchAndNotify takes the first feed item, builds a key from its publication date and compares it
 * with the key saved in shared preferences. Only for a new key does it post a custom notification
 * whose tap opens ActShowZalraTecArticles on the item's link, and then it saves the key.
 */
package com.zalratec.jathakam.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.zalralor.android.rss.RssFeedParser;
import com.zalralor.android.rss.RssItem;
import com.zalratec.jathakam.R;
import com.zalratec.jathakam.utils.AppConstants;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This Service Class is used to fetch the latest article from the feed and
 * show it in the notification bar once; the service is stopped afterwards.
 */
@TargetApi(8)
public class LearnAstrologyArticleNotificationService extends Service {

    private NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Assigned before the timer is scheduled, so it is set by the time fetchAndNotify posts
        // the notification.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {

                fetchAndNotify();
                // Cancelling after the single run ends the Timer's background thread.
                timer.cancel();
            }
        }, 30L);

        return START_STICKY;
    }

    private PendingIntent buildContentIntent(List<RssItem> list) {

        String link = list.get(0).getLink().toString();
        Intent newIntent = new Intent(this, ActShowZalraTecArticles.class);
        newIntent.putExtra("BLOG_LINK_TO_SHOW", link);
        newIntent.putExtra("TITLE_TO_SHOW", list.get(0).getTitle()
                .toString());
        // Extras are not part of PendingIntent matching, so FLAG_CANCEL_CURRENT replaces any
        // earlier intent for this activity and the new link and title are delivered.
        return PendingIntent.getActivity(this, 0, newIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private void fetchAndNotify() {
        try {
            RssFeedParser rssFeedParser = new RssFeedParser(
                    AppConstants.LEARN_ASTROLOGY_FEED_URL );

            List<RssItem> list = rssFeedParser.parse();
            // A null list skips the notification. An empty list throws at get(0), which the catch
            // logs before the service stops.
            if (list != null) {


                String pubDate = list.get(0).getPubDate().toString().trim();

                Date date = new Date(pubDate.trim());

                // The key is the local date fields joined without separators. For example, day 3,
                // zero-based month 5, years-since-1900 114, hour 10 and minute 15 give 351141015.
                String articleIdDate = String.valueOf(date.getDate())
                        + String.valueOf(date.getMonth())
                        + String.valueOf(date.getYear())
                        + String.valueOf(date.getHours())
                        + String.valueOf(date.getMinutes());

                if (!isArticleShown(articleIdDate.trim())) {
                    @SuppressWarnings("deprecation")
                    Notification notification = new Notification(
                            R.drawable.notification_icon,
                            list.get(0).getTitle().toString(), System.currentTimeMillis());

                    // The assignment replaces every other flag; auto-cancel removes the
                    // notification when it is tapped.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    RemoteViews customNotificationView = new RemoteViews(
                            getPackageName(), R.layout.custom_notification);
                    customNotificationView.setImageViewResource(R.id.image,
                            R.drawable.notification_icon);
                    String description = list.get(0).getDescription().toString()
                            .replaceAll("\\<.*?>", "").replaceAll("&nbsp;", " ");

                    customNotificationView
                            .setTextViewText(
                                    R.id.title,
                                    list.get(0).getTitle().toString().replace("&amp;", "&")
                                            + ": " + description);
                    notification.contentView = customNotificationView;
                    notification.contentIntent = buildContentIntent(list);
                    // The fixed id 2881 means a newer article's notification replaces the previous
                    // one rather than stacking.
                    notificationManager.notify(2881, notification);
                    // Saved only after notify, so if anything above throws, the same article is
                    // tried again on the next start.
                    saveArticleId(articleIdDate);
                }

            }
        } catch (Exception e) {
            Log.d("LEARN_ASTROLOGY_ARTICLE_FEED_ERROR", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
        // Stops the service on every outcome, including after a caught exception; this runs on the
        // Timer thread.
        stopSelf();

    }

    /**
     * Used to store article id to show notification article only one time
     *
     * @param articleId
     */
    private void saveArticleId(String articleId) {
        // The file and key must match those in isArticleShown, since only one last-shown key is
        // kept.
        String pref = "jAstrologyLearnArticlePref";
        String articleIdKey = "Article_Id";

        SharedPreferences sharedPrefs = getSharedPreferences(pref,
                MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(articleIdKey, articleId);
        editor.commit();
    }

    /**
     * Used to check that article is already shown or not
     *
     * @param articleId
     */
    private boolean isArticleShown(String articleId) {

        String pref = "jAstrologyLearnArticlePref";
        String articleIdKey = "Article_Id";

        SharedPreferences sharedPreferences = getSharedPreferences(pref,
                MODE_PRIVATE);
        String articleShownId = sharedPreferences.getString(articleIdKey, null);
        // No saved key means nothing has been shown yet, so any article counts as new.
        if (articleShownId == null) {
            return false;
        } else {
            if (articleId.equalsIgnoreCase(articleShownId)) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
