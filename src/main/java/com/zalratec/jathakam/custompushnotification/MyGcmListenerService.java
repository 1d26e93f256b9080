/*
 * Turns each incoming push message into a system notification. onMessageReceived passes the data
 * bundle to handleMessage, which reads the message, title and link strings and calls
 * showNotification. Tapping the notification sends an ACTION_VIEW intent for the link and
 * dismisses the notification.
 */
package com.zalratec.jathakam.custompushnotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.zalratec.jathakam.R;

/**
 * Handles incoming GCM messages.
 */
public class MyGcmListenerService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        super.onMessageReceived(from, data);
        handleMessage(data);
    }

    private void showNotification(String title, String message, String link) {

        NotificationCompat.Builder mbuilder = new NotificationCompat.Builder(this).setAutoCancel(true).setContentTitle(title)
                .setSmallIcon(R.drawable.notification_icon)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message);
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
        notificationIntent.setData(Uri.parse(link));
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        mbuilder.setContentIntent(contentIntent);

        // The tag is the current time in milliseconds and the id is fixed at 1, so each message
        // gets its own notification instead of replacing the last one.
        mNotifyMgr.notify(String.valueOf(System.currentTimeMillis()) , 1, mbuilder.build());

    }

    private void handleMessage(Bundle extras) {

        try {
            String message = extras.getString("message");
            String title = extras.getString("title");
            String link = extras.getString("link");
            showNotification(title, message, link);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
