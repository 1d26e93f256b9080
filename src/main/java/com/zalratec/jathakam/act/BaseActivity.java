package com.zalratec.jathakam.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalratec.jathakam.R;
import com.zalratec.jathakam.utils.AppUtils;

/**
 * Base of the app's screens: the shared banner ad and the article notification choice.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * The banner shared by the screens, taken from MyApplication by createBannerAd.
     */
    public static AdView bannerAdView;
    /**
     * The same banner, for screens that read it per instance.
     */
    protected AdView adView = MyApplication.getAdView();

    protected void createBannerAd() {
        bannerAdView = MyApplication.getAdView();
    }

    protected void loadAd() {
        adView = MyApplication.getAdView();
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Lets the user choose how often article notifications come, and sets the alarm for it.
     */
    public void showNotificationChoice() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.notification_choice)
                .setSingleChoiceItems(R.array.notification_choices, AppUtils.getNotificationChoice(this), null)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        int choice = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        AppUtils.saveIntPreference(BaseActivity.this, AppUtils.NOTIFICATION_CHOICE_KEY, choice);
                        AppUtils.prepareAppData(BaseActivity.this);
                    }
                })
                .setNegativeButton(R.string.Cancel, null)
                .show();
    }
}
