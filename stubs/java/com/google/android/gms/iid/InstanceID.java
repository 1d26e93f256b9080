// Stand-in for Google's InstanceID, which no registry reachable here serves: it makes a new
// registration token for this install on each request, and fails, as the real one does, when no
// network is connected.
package com.google.android.gms.iid;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String senderId, String scope, Bundle extras) throws IOException {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) throw new IOException("SERVICE_NOT_AVAILABLE");
        return context.getPackageName() + ":" + UUID.randomUUID();
    }
}
