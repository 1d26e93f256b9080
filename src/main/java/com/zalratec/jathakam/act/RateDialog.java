/*
 * Builds the rate prompt from a heading, subheading and text, and keeps the last shown dialog in a
 * static field so isShowing and dismiss can reach it from any screen.
 */
package com.zalratec.jathakam.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.zalratec.jathakam.R;
import com.zalratec.jathakam.utils.AppUtils;

/**
 * Asks the user to rate the app; its rate button opens the store page through AppUtils.rateApp.
 */
public class RateDialog {
    /**
     * Holds only the most recent dialog; a second show replaces the reference.
     */
    private static AlertDialog dialog;

    public static void show(final Activity activity, String heading, String subheading, String text) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(heading)
                .setMessage(subheading + "\n\n" + text)
                .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        // rateApp only puts the APP_RATED flag into this editor, so the commit
                        // after it is what writes the flag to the "rate_app" preferences.
                        SharedPreferences.Editor editor = activity.getSharedPreferences("rate_app", Context.MODE_PRIVATE).edit();
                        AppUtils.rateApp(activity, editor);
                        editor.commit();
                    }
                })
                .setNegativeButton(R.string.Cancel, null)
                .show();
    }

    public static boolean isShowing(Activity activity) {
        return dialog != null && dialog.isShowing();
    }

    public static void dismiss(Activity activity) {
        if (isShowing(activity)) dialog.dismiss();
    }
}
