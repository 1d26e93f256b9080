// Stand-in for Google Cloud Messaging's topic subscriptions: it keeps each topic with the token
// subscribed to it in the preferences file "gcm_topics".
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

public class GcmPubSub {
    private final Context context;

    private GcmPubSub(Context context) {
        this.context = context;
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context);
    }

    public void subscribe(String token, String topic, Bundle extras) {
        context.getSharedPreferences("gcm_topics", Context.MODE_PRIVATE).edit().putString(topic, token).commit();
    }
}
