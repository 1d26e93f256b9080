/*
 * Builds a centred text view holding the app name and its version name and makes it the whole
 * screen.
 */
package com.zalratec.jathakam.act;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.zalratec.jathakam.R;

/**
 * Shows the app's name and version.
 */
public class AboutUs extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays empty when the package lookup fails, so the version line still shows, only without
        // a number.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView about = new TextView(this);
        about.setGravity(Gravity.CENTER);
        about.setText(getString(R.string.app_name) + "\n" + getString(R.string.version, version));
        setContentView(about);
    }
}
