/*
 * Tests of push registration, token refresh and incoming push messages, run against a local HTTP
 * server that TestSupport starts before each test and that is stopped after it. register() starts
 * the registration service and polls until REGISTRATION_TYPE_KEY appears in the app preferences,
 * since registration finishes on another thread; that key holds 1 when the instance ID path
 * succeeds and 0 when registration falls back to cloud messaging. The server's LANGUAGES map shows
 * which ids have reported a language.
 */
package com.zalratec.jathakam;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;
import com.zalratec.jathakam.custompushnotification.MyCloudRegistrationService;
import com.zalratec.jathakam.custompushnotification.MyGcmListenerService;
import com.zalratec.jathakam.custompushnotification.MyInstanceIDListenerService;
import com.zalratec.jathakam.utils.AppConstants;
import com.zalratec.jathakam.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import pushserver.PushServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The app's own preferences file, where the registration id and REGISTRATION_TYPE_KEY are
     * stored.
     */
    private final SharedPreferences preferences = app.getSharedPreferences(AppConstants.PREFERENCES, Context.MODE_PRIVATE);
    private HttpServer server;

    @Before
    public void startPushServer() throws Exception {
        server = TestSupport.startPushServer();
    }

    @After
    public void stopPushServer() {
        server.stop(0);
    }

    private void register() throws InterruptedException {
        // startCommand takes flags 0 and start id 1; the service does its work asynchronously,
        // hence the wait that follows.
        Robolectric.buildService(MyCloudRegistrationService.class).create().startCommand(0, 1);
        TestSupport.waitFor(() -> preferences.contains(AppConstants.REGISTRATION_TYPE_KEY));
    }

    @Test
    public void registersOnceAndTellsThePushServer() throws Exception {
        assertEquals("", AppUtils.getRegistrationId(app));
        register();
        String id = AppUtils.getRegistrationId(app);
        assertEquals(1, preferences.getInt(AppConstants.REGISTRATION_TYPE_KEY, -1));
        // Topic subscriptions are recorded in "gcm_topics", one key per topic, each holding the
        // registration id.
        SharedPreferences topics = app.getSharedPreferences("gcm_topics", Context.MODE_PRIVATE);
        assertEquals(id, topics.getString("/topics/Jathakam_ALL", null));
        assertEquals(id, topics.getString("/topics/Jathakam_V3", null));
        // The new id is reported to the server with language "0".
        TestSupport.waitFor(() -> "0".equals(PushServer.LANGUAGES.get(id)));

        // Removing only the type key leaves the id stored, so a second run must keep that id and
        // add no server entry.
        preferences.edit().remove(AppConstants.REGISTRATION_TYPE_KEY).commit();
        Robolectric.buildService(MyCloudRegistrationService.class).create().startCommand(0, 1);
        // Gives any second registration time to reach the server before the count is checked.
        Thread.sleep(300);
        TestSupport.waitFor(() -> true);
        assertEquals(id, AppUtils.getRegistrationId(app));
        assertEquals(1, PushServer.LANGUAGES.size());
    }

    @Test
    public void cloudMessagingRegistersWhenInstanceIdFails() throws Exception {
        // Offline, the instance ID path fails, so the fallback stores type 0 yet still produces a
        // non-empty id.
        TestSupport.goOffline();
        register();
        assertEquals(0, preferences.getInt(AppConstants.REGISTRATION_TYPE_KEY, -1));
        assertTrue(AppUtils.getRegistrationId(app).length() > 0);
    }

    @Test
    public void tokenRefreshRegistersANewId() throws Exception {
        AppUtils.saveRegistrationId(app, "old-id");
        // A token refresh clears the stored id and starts the registration service again.
        Robolectric.buildService(MyInstanceIDListenerService.class).create().get().onTokenRefresh();
        assertEquals("", AppUtils.getRegistrationId(app));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyCloudRegistrationService.class.getName(), started.getComponent().getClassName());
        register();
        String id = AppUtils.getRegistrationId(app);
        assertTrue(id.length() > 0);
        assertNotEquals("old-id", id);
    }

    @Test
    public void pushMessageNotifiesWithItsLink() {
        MyGcmListenerService listener = Robolectric.buildService(MyGcmListenerService.class).create().get();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // A message without a "link" entry produces no notification.
        Bundle noLink = new Bundle();
        noLink.putString("title", "No link");
        noLink.putString("message", "Nothing to open");
        listener.onMessageReceived("sender", noLink);
        assertEquals(0, notifications.size());

        Bundle data = new Bundle();
        data.putString("title", "Today's horoscope");
        data.putString("message", "Read what the stars say");
        data.putString("link", "http://www.stars-portal.example/horoscope/");
        listener.onMessageReceived("sender", data);
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Today's horoscope", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Read what the stars say", notification.extras.getString(Notification.EXTRA_TEXT));
        // The content intent's saved intent must be ACTION_VIEW on the pushed link.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://www.stars-portal.example/horoscope/", open.getDataString());
    }
}
