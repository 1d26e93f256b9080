/*
 * Shows a web page in a WebView with JavaScript on, keeping followed links inside the same view
 * and reporting load progress through the activity's window progress bar. onCreate lays out the
 * screen, forces the overflow menu, wires the WebView clients and only then loads the address
 * returned by pageUrl. The options menu loads more pages into the same WebView, opens other
 * screens, or hands a URL and a type code in a bundle to SubScreen and closes this screen.
 */
package com.zalratec.jathakam.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalratec.jathakam.R;
import com.zalratec.jathakam.utils.AppConstants;
import com.zalratec.jathakam.utils.AppUtils;

import java.lang.reflect.Field;

public class OurOtherProducts extends BaseActivity {
    WebView webView;
    /**
     * Held so the anonymous WebView callbacks can reach the activity's progress and title methods.
     */
    final Activity activity = this;
    /**
     * Anchor for the snackbar shown when a page fails while offline; it is set in onCreate before
     * any page load starts.
     */
    CoordinatorLayout coordinatorLayout;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.layourotherproducts);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        // The field is private, so reflection is the only way to reach it; if it is missing on a
        // platform, the exception is printed and setup carries on.
        try {
            // Force the overflow menu to show even on devices with a hardware menu key
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        webView = (WebView) findViewById(R.id.webview);
        // JavaScript is enabled before any load, so the first page runs its scripts too.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // WebView reports 0 to 100 while the window progress bar runs 0 to 10000, hence
                // the factor; for example, 45 percent becomes 4500. The title is cleared again
                // once loading reaches 100.
                activity.setProgress(progress * 100);
                if (progress == 100)
                    activity.setTitle("");
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Handle the error
                if (AppUtils.isConnectedWithInternet(activity) == false)
                    AppUtils.showSnackBar(OurOtherProducts.this, coordinatorLayout, getResources().getString(R.string.internet_is_not_working));
                // The failed page is replaced with an empty one whether or not the device is
                // offline; the snackbar appears only when no connection is found.
                webView.loadUrl("about:blank");
            }

            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView rather than handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        // The first load starts only after both clients are set, so it already gets progress and
        // error handling.
        webView.loadUrl(pageUrl());
    }

    /**
     * The page this screen opens with.
     */
    String pageUrl() {
        return AppConstants.OTHER_PRODUCTS_URL;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_sub_screen, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.about_us:
                startActivity(new Intent(OurOtherProducts.this, AboutUs.class));
                overridePendingTransition(R.anim.zoom_enter, 0);
                return false;
            case R.id.kundli:
                // SubScreen reads a bundle stored under URLBUNDLE that holds the page URL, chosen
                // by the current language code, and a TYPE code: 0 here and 1 for matching. This
                // screen then finishes, so pressing back skips it.
                Intent kundali_intent = new Intent(OurOtherProducts.this, SubScreen.class);
                Bundle kundali_bundle = new Bundle();
                if(AppConstants.languageCode == AppConstants.SECOND_LANGUAGE) {
                    kundali_bundle.putString("URL", AppConstants.KUNDLI_URL_SECOND_LANGUAGE);
                }
                else{
                    kundali_bundle.putString("URL", AppConstants.KUNDLI_URL);
                }
                kundali_bundle.putInt("TYPE", 0);
                kundali_intent.putExtra("URLBUNDLE", kundali_bundle);
                startActivity(kundali_intent);
                overridePendingTransition(R.anim.slide_left, 0);
                OurOtherProducts.this.finish();
                return false;
            case R.id.matching:
                Intent matching_intent = new Intent(OurOtherProducts.this, SubScreen.class);
                Bundle matching_bundle = new Bundle();
                if(AppConstants.languageCode == AppConstants.SECOND_LANGUAGE) {
                    matching_bundle.putString("URL", AppConstants.MATCHING_URL_SECOND_LANGUAGE);
                }
                else{
                    matching_bundle.putString("URL", AppConstants.MATCHING_URL);
                }
                matching_bundle.putInt("TYPE", 1);
                matching_intent.putExtra("URLBUNDLE", matching_bundle);
                startActivity(matching_intent);
                overridePendingTransition(R.anim.slide_left, 0);
                OurOtherProducts.this.finish();
                return false;
            case R.id.astro_shop:
                // The shop and astrologer items load into this same WebView instead of opening a
                // screen, and each sends one analytics event.
                webView.loadUrl("http://www.shop-portal.example/mobile/products.asp?src=10&utm_source=app&utm_medium=icon&utm_campaign=ks-home-icons");
                AppUtils.sendAnalyticsEvent(null, "SCREEN","WebView-Screen","Open-Astroshop",0L);
                return false;
            case R.id.ask_astrologer:
                webView.loadUrl("http://www.shop-portal.example/mobile/astrologers.asp?src=10&utm_source=app&utm_medium=icon&utm_campaign=ks-home-icons");
                AppUtils.sendAnalyticsEvent(null, "SCREEN","WebView-Screen","Open-Ask-Our-Astrologer",0L);
                return false;
            case R.id.our_products:
                // Starts a fresh instance of this same screen on top of the current one, which
                // stays in the back stack.
                startActivity(new Intent(OurOtherProducts.this, OurOtherProducts.class));
                overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                return false;
            case R.id.all_astrosage_articales:
                AppUtils.openAllArticles(this);
                return false;
            case R.id.feedback:
                AppUtils.sendFeedback(this);
                return false;
            case R.id.share_app:
                AppUtils.shareApp(this);
                return false;
            case R.id.exit:
                finish();
                return false;
            default:
                break;
        }
        return false;
    }
}
