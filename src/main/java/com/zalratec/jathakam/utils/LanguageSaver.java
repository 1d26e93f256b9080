package com.zalratec.jathakam.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Tells the push server (AppConstants.GCM_SERVER_URL) which language each registration id
 * receives. Both calls send on a thread of their own, since their callers run on the main one.
 */
public class LanguageSaver {

    /**
     * Sends a new registration id with its language code.
     */
    public void save(Context context, String registrationId, int languageCode) {
        send(context, "regid=" + encode(registrationId) + "&lang=" + languageCode, languageCode);
    }

    /**
     * Sends the stored registration id with the language in effect before and the new code.
     * Nothing is sent before a registration id is stored.
     */
    public void saveLanguage(Context context, String currentLanguage, int languageCode) {
        String registrationId = AppUtils.getRegistrationId(context);
        if (registrationId.length() == 0) return;
        send(context, "regid=" + encode(registrationId) + "&oldlang=" + encode(currentLanguage) + "&lang=" + languageCode, languageCode);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Posts the form and, once the server took it, stores the language code it now holds, which
     * AppUtils.getCurrentLanguage reads.
     */
    private void send(final Context context, final String form, final int languageCode) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(AppConstants.GCM_SERVER_URL).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(form.getBytes("UTF-8"));
                    out.close();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        AppUtils.saveServerLanguage(context, languageCode);
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    Log.e("LanguageSaver", "push server not reached: " + e);
                }
            }
        }).start();
    }
}
