// Stand-in for a Google Analytics tracker: its switches and hits go nowhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void a(boolean enabled) {
    }

    public void b(boolean enabled) {
    }

    public void c(boolean enabled) {
    }

    public void send(Map<String, String> hit) {
    }
}
