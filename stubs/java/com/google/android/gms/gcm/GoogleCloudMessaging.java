// Stand-in for Google Cloud Messaging's client, which no registry reachable here serves: it makes
// a new registration id for this install.
package com.google.android.gms.gcm;

import android.content.Context;

import java.util.UUID;

public class GoogleCloudMessaging {
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) {
        return context.getPackageName() + ":" + UUID.randomUUID();
    }
}
