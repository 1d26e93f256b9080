/*
 * Keeps the app's settings in the private preferences file named by AppConstants.PREFERENCES and
 * builds on them: the language code sets the locale, the notification choice sets the repeating
 * article alarm, and the registration id and server language back the push setup. The other
 * helpers start intents for sharing, feedback, rating, the article screen and the settings page.
 * Writes go through commit, so a value is on disk when the call returns.
 */
package com.zalratec.jathakam.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.gcm.GcmPubSub;
import com.zalratec.jathakam.R;
import com.zalratec.jathakam.act.MyApplication;
import com.zalratec.jathakam.notification.ActShowZalraTecArticles;
import com.zalratec.jathakam.notification.BroadcastAstrosageTutorialArticle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

/**
 * Static helpers shared by the screens and services.
 */
public class AppUtils {

    /**
     * Preference keys; renaming any of them orphans the values already stored under the old name.
     */
    private static final String LANGUAGE_KEY = "LANGUAGE_CODE";
    private static final String REGISTRATION_ID_KEY = "REGISTRATION_ID";
    private static final String SERVER_LANGUAGE_KEY = "SERVER_LANGUAGE";
    private static final String STORAGE_SETTING_KEY = "STORAGE_PERMISSTION_SETTING";
    /**
     * Public so BaseActivity can store the dialog's choice under it through saveIntPreference.
     */
    public static final String NOTIFICATION_CHOICE_KEY = "NOTIFICATION_CHOICE";
    /**
     * Locale languages by language code.
     */
    private static final String[] LOCALES = {"en", "hi", "ta", "bn"};
    /**
     * One hour in milliseconds, the unit of the article intervals.
     */
    private static final long HOUR_MILLIS = 3600000;
    /**
     * Article alarm interval by notification choice: never, once, twice, as many times a day.
     */
    private static final long[] ARTICLE_INTERVALS = {0, 24 * HOUR_MILLIS, 12 * HOUR_MILLIS, HOUR_MILLIS};

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(AppConstants.PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void saveIntPreference(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).commit();
    }

    public static void saveBooleanPreference(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).commit();
    }

    public static boolean isConnectedWithInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void showSnackBar(Activity activity, View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Sends an event to the given tracker, or to the application's tracker when it is null.
     */
    public static void sendAnalyticsEvent(Tracker tracker, String category, String action, String label, long value) {
        // A null tracker falls back to the application's app tracker, so callers may pass null.
        if (tracker == null) {
            tracker = MyApplication.getInstance().getTracker(MyApplication.TrackerType.APP_TRACKER);
        }
        HashMap<String, String> event = new HashMap<String, String>();
        event.put("category", category);
        event.put("action", action);
        event.put("label", label);
        // Every field travels as a string; a value of 5 is sent as "5".
        event.put("value", String.valueOf(value));
        tracker.send(event);
    }

    /**
     * The stored language code, English while none is stored.
     */
    public static int getLanguageCode(Context context) {
        // Falls back to English when no code is stored, so this alone can't tell "chose English"
        // from "never chose"; isLanguageSaved tells them apart.
        return preferences(context).getInt(LANGUAGE_KEY, AppConstants.ENGLISH);
    }

    public static boolean isLanguageSaved(Context context) {
        return preferences(context).contains(LANGUAGE_KEY);
    }

    public static void saveLanguageCode(Context context, int languageCode) {
        saveIntPreference(context, LANGUAGE_KEY, languageCode);
    }

    /**
     * The language code the push server holds for this install, "" before it holds one.
     */
    public static String getCurrentLanguage(Context context) {
        return preferences(context).getString(SERVER_LANGUAGE_KEY, "");
    }

    static void saveServerLanguage(Context context, int languageCode) {
        // The code is stored as its decimal string, Tamil (2) as "2", which is the form
        // getCurrentLanguage returns.
        preferences(context).edit().putString(SERVER_LANGUAGE_KEY, String.valueOf(languageCode)).commit();
    }

    /**
     * Applies the stored language's locale to the given context's resources.
     */
    public static void setAppLocale(Context context) {
        // The stored code indexes LOCALES, so 2 gives "ta"; a code outside 0 to 3 makes the lookup
        // throw.
        Locale locale = new Locale(LOCALES[getLanguageCode(context)]);
        Locale.setDefault(locale);
        // Works on a copy of the current configuration so that only the locale changes before it
        // is applied.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public static String getRegistrationId(Context context) {
        return preferences(context).getString(REGISTRATION_ID_KEY, "");
    }

    public static void saveRegistrationId(Context context, String registrationId) {
        preferences(context).edit().putString(REGISTRATION_ID_KEY, registrationId).commit();
    }

    public static void subscribeToTopic(String token, String topic, Context context) throws IOException {
        // The topic name gets a prefix: "news" is subscribed as "/topics/news".
        GcmPubSub.getInstance(context).subscribe(token, "/topics/" + topic, null);
    }

    /**
     * True when the storage permission is granted. Otherwise asks for it, or, once the user
     * refused it for good, opens the app's settings screen for the given request code.
     */
    public static boolean checkStoragePermission(Context context, Activity activity, int requestCode) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // When the stored flag is true, the system prompt is skipped and the app's details
        // settings screen opens instead, where the user can grant the permission by hand.
        if (preferences(context).getBoolean(STORAGE_SETTING_KEY, false)) {
            Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            activity.startActivityForResult(settings, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
        // Both branches return false; the caller learns the outcome later through the permission
        // or activity result for requestCode.
        return false;
    }

    public static void onStoragePermissionGranted(Context context) {
        // Clears the flag, so the next check asks with the system dialog again rather than opening
        // settings.
        saveBooleanPreference(context, STORAGE_SETTING_KEY, false);
    }

    public static int getNotificationChoice(Context context) {
        // Defaults to choice 1, once a day, when none is stored.
        return preferences(context).getInt(NOTIFICATION_CHOICE_KEY, 1);
    }

    /**
     * Sets the repeating article alarm for the stored notification choice, or cancels it for
     * Never.
     */
    public static void prepareAppData(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 and the same receiver intent give back the same PendingIntent on every
        // call, which is what lets cancel find the alarm set earlier.
        PendingIntent articleAlarm = PendingIntent.getBroadcast(context, 0,
                new Intent(context, BroadcastAstrosageTutorialArticle.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // Cancelling first makes a new choice replace the old alarm instead of adding a second
        // one; choice 0 (Never) ends here with no alarm.
        alarmManager.cancel(articleAlarm);
        // The choice indexes ARTICLE_INTERVALS, so 2 gives 12 hours; a choice outside 0 to 3
        // throws.
        long interval = ARTICLE_INTERVALS[getNotificationChoice(context)];
        if (interval > 0) {
            // The first alarm fires one interval from now and then repeats; RTC alarms don't wake
            // a sleeping device.
            alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, articleAlarm);
        }
    }

    /**
     * Nothing in the app starts request 513, so its result needs no handling.
     */
    public static void handleRequestResult(Activity activity) {
    }

    public static void shareApp(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The shared text is the app's Play Store page, built from the package name.
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.app_name)));
    }

    public static void sendFeedback(Activity activity) {
        // A mailto URI with ACTION_SENDTO leaves the choice to email apps.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AppConstants.FEEDBACK_EMAIL));
        mail.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        activity.startActivity(mail);
    }

    public static void openAllArticles(Activity activity) {
        activity.startActivity(new Intent(activity, ActShowZalraTecArticles.class));
    }

    /**
     * Opens the app's store page and notes in the editor that the user went to rate it.
     */
    public static void rateApp(Activity activity, SharedPreferences.Editor editor) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        // The flag is only put into the editor; it is saved when the caller commits, as RateDialog
        // does.
        editor.putBoolean("APP_RATED", true);
    }
}
