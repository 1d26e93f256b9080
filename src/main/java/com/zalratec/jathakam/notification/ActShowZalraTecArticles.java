/*
 * Displays a web page in a WebView with a progress bar, an ad container and an options menu.
 * onCreate picks the start URL from the stored language and lets a BLOG_LINK_TO_SHOW extra
 * override it. It then configures the WebView with a WebChromeClient that drives the progress bar
 * and title, and a WebViewClient that rewrites some site links and handles load errors. A touch on
 * the page hides the progress bar for the rest of the activity's life. The ad view is detached in
 * onPause and reattached in onResume, and menu items open other screens or load pages in this
 * WebView.
 */
package com.zalratec.jathakam.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalralor.android.constants.LibConstants;
import com.zalratec.jathakam.R;
import com.zalratec.jathakam.act.AboutUs;
import com.zalratec.jathakam.act.BaseActivity;
import com.zalratec.jathakam.act.SubScreen;
import com.zalratec.jathakam.utils.AppConstants;
import com.zalratec.jathakam.utils.AppUtils;

import java.util.Locale;

/**
 * This activity loads given article url in web view.
 */
public class ActShowZalraTecArticles extends BaseActivity {
    /**
     * Captured by the anonymous clients below, which need the activity for the location dialog and
     * the connectivity check.
     */
    final Activity activity = this;
    WebView webView = null;
    /**
     * Start page when no link extra arrives. It is replaced below for Hindi, and then by
     * BLOG_LINK_TO_SHOW when that extra is present.
     */
    private String articleUrl = "http://astrology.stars-portal.example/?utm_source=app&utm_medium=icon&utm_campaign=ks-home-icons";
    private String titleToShow = "All Articles";
    /**
     * Re-applied as the action bar subtitle on every updateTitle call.
     */
    private String subtitle = AppConstants.DEFAULT_SUBTITLE;
    TextView loadingText;
    LinearLayout progressLayout;
    /**
     * Replaced in onCreate by the R.string.loading text, which prefixes the percentage shown while
     * a page loads.
     */
    String loadingMessage = "Loading...";
    ProgressBar progressBar;
    /**
     * Cleared for good by hideProgress. After that, onProgressChanged neither shows the bar nor
     * copies the page title to the action bar.
     */
    private boolean progressVisible = true;
    LinearLayout adContainer;
    CoordinatorLayout coordinatorLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Written to the static AppConstants.LANGUAGE_CODE, which the Hindi check below and the
        // menu handlers read.
        AppConstants.LANGUAGE_CODE = AppUtils.getLanguageCode(this);
        AppUtils.setAppLocale(getBaseContext());
        loadingMessage = getResources().getString(R.string.loading);
        setContentView(R.layout.lay_astrosage_article_notification);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        adContainer = (LinearLayout) findViewById(R.id.advtLayout);

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setProgressDrawable(getResources().getDrawable(
                R.drawable.progressbar_bg));
        progressLayout = (LinearLayout) findViewById(R.id.linearProgess);
        loadingText = (TextView) findViewById(R.id.tvLoading);
        Bundle bundle = getIntent().getExtras();
        // Only the Hindi setting changes the default start page; every other language keeps
        // articleUrl as initialised.
        if (AppConstants.LANGUAGE_CODE == AppConstants.HINDI_LANGUAGE_CODE) {
            boolean hindiUnsupported = true;
            Locale locale[] = Locale.getAvailableLocales();
            // Scans every installed locale without stopping early. Any locale whose language is hi
            // marks Hindi as supported.
            for (int i = 0; i < locale.length; i++) {
                String language = locale[i].getLanguage();
                if (language.equalsIgnoreCase("hi")) {
                    hindiUnsupported = false;
                }
            }

            if (hindiUnsupported) {
                articleUrl = "http://astrology.stars-portal.example/?utm_source=app&utm_medium=icon&utm_campaign=ks-home-icons";

            } else {
                articleUrl = "http://jyotish.stars-portal.example/?utm_source=app&utm_medium=icon&utm_campaign=ks-home-icons";
            }
            // On API 16 or higher this overrides the result of the scan, so the locale check only
            // decides the URL on older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                articleUrl = "http://jyotish.stars-portal.example/?utm_source=app&utm_medium=icon&utm_campaign=ks-home-icons";

            }

        }
        // A link extra replaces the language-based URL. Title and subtitle are taken from the
        // extras even when those keys are missing. The action bar then shows the loading text
        // until the page finishes.
        if (bundle != null) {
            try {
                String blogLinkToshow = bundle
                        .getString("BLOG_LINK_TO_SHOW");
                titleToShow = bundle
                        .getString("TITLE_TO_SHOW");
                subtitle = bundle
                        .getString(LibConstants.BLOG_SUBTITLE);
                if (blogLinkToshow != null) {
                    articleUrl = blogLinkToshow;
                }
                updateTitle(loadingMessage);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        webView = (WebView) findViewById(R.id.webview);
        // JavaScript, zoom and geolocation are enabled, and the geolocation database is kept in
        // the app's cache directory.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setGeolocationDatabasePath(getCacheDir().getPath());
        webView.getSettings().setGeolocationEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {

            public void onGeolocationPermissionsShowPrompt(final String origin,
                                                           final GeolocationPermissions.Callback callback) {
                // Asks the user each time; the answer is not retained.
                DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Allow grants access for this origin and Deny refuses it; which holds the
                        // button that was pressed.
                        callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
                    }
                };
                // The dialog text is built from the requesting origin, and both buttons share one
                // listener that reports the choice.
                new AlertDialog.Builder(activity).setMessage(origin + " wants to use your location.")
                        .setPositiveButton("Allow", answer).setNegativeButton("Deny", answer).show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            // For example, with a loading text of Loading..., progress 42 shows Loading...42 % and
            // sets the bar to 42. At 100 the bar is hidden and the title becomes the page's own
            // title.
            public void onProgressChanged(WebView view, int progress) {
                if (progressVisible) {
                    progressBar.setVisibility(View.VISIBLE);
                    loadingText.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                    loadingText.setText(loadingMessage + progress + " %");
                    if (progress == 100) {
                        progressBar.setVisibility(View.GONE);

                        loadingText.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                        updateTitle(webView.getTitle());
                    }
                }
            }
        });

        // Redirects known site links to the page for the current display language
        webView.setWebViewClient(new WebViewClient() {

            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // The snack bar appears only when the device is offline. For any error, the view
                // is blanked and the title is reset to the app name.
                if (!AppUtils.isConnectedWithInternet(activity)) {
                    AppUtils
                            .showSnackBar(ActShowZalraTecArticles.this,
                                    coordinatorLayout, getResources().getString(R.string.internet_is_not_working));
                }
                webView.loadUrl("about:blank");
                updateTitle(getResources().getString(R.string.app_name));

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Name of the configured locale's language as returned by getDisplayLanguage; it
                // is compared below against fixed names for four languages.
                String language = getApplicationContext().getResources()
                        .getConfiguration().locale.getDisplayLanguage();

                // Matching uses contains, so a URL holding the prefix anywhere qualifies, and the
                // groups are tried in order. Within a group, each of four display-language names
                // picks its own constant, and any other language loads the clicked URL unchanged.
                if (url.contains("http://b.stars-portal.example/")) {
                    if (language.equals("\u0ba4\u0bae\u0bbf\u0bb4\u0bcd")) {
                        view.loadUrl(AppConstants.NOTIFICATION_TAMIL_URL);
                    } else if (language.equals("English")) {
                        view.loadUrl(AppConstants.NOTIFICATION_ENGLISH_URL);
                    } else if (language.equals("\u0939\u093f\u0928\u094d\u0926\u0940")) {
                        view.loadUrl(AppConstants.NOTIFICATION_HINDI_URL);
                    } else if (language.equals("\u09ac\u09be\u0982\u09b2\u09be")) {
                        view.loadUrl(AppConstants.NOTIFICATION_BANGALI_URL);
                    } else {
                        view.loadUrl(url);
                    }

                } else if (url.contains("http://m.stars-portal.example/horoscopematching/")) {
                    if (language.equals("\u0ba4\u0bae\u0bbf\u0bb4\u0bcd")) {
                        view.loadUrl(AppConstants.MATCHING_TAMIL_URL);
                    } else if (language.equals("English")) {
                        view.loadUrl(AppConstants.MATCHING_ENGLISH_URL);
                    } else if (language.equals("\u0939\u093f\u0928\u094d\u0926\u0940")) {
                        view.loadUrl(AppConstants.MATCHING_HINDI_URL);
                    } else if (language.equals("\u09ac\u09be\u0982\u09b2\u09be")) {
                        view.loadUrl(AppConstants.MATCHING_BANGALA_URL);
                    } else {
                        view.loadUrl(url);
                    }
                } else if (url.contains("http://www.stars-portal.example/horoscope/")
                        || url.contains("http://www.stars-portal.example/rashifal/")) {
                    if (language.equals("\u0ba4\u0bae\u0bbf\u0bb4\u0bcd")) {
                        view.loadUrl(AppConstants.HOROSCOPE_TAMIL_URL);
                    } else if (language.equals("English")) {
                        view.loadUrl(AppConstants.HOROSCOPE_ENGLISH_URL);
                    } else if (language.equals("\u0939\u093f\u0928\u094d\u0926\u0940")) {
                        view.loadUrl(AppConstants.HOROSCOPE_HINDI_URL);
                    } else if (language.equals("\u09ac\u09be\u0982\u09b2\u09be")) {
                        view.loadUrl(AppConstants.HOROSCOPE_BANGALI_URL);
                    } else {
                        view.loadUrl(url);
                    }
                } else {
                    view.loadUrl(url);
                }
                // Returning true stops the WebView from loading the URL itself, so every
                // navigation goes through the loadUrl calls above, rewritten or not.
                return true;
            }
        });

        // Loaded only after both clients are attached, so the first page's progress reaches the
        // bar.
        webView.loadUrl(articleUrl);

        // Hides progressbar on cancelling loading(when touch event occurs)
        webView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                hideProgress();
                // Returning false leaves the event to the WebView, so scrolling and link taps
                // still work.
                return false;
            }
        });

    }

    private void hideProgress() {
        // Setting the flag first makes later onProgressChanged calls leave the views hidden.
        progressVisible = false;
        progressBar.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
    }

    private void updateTitle(String title) {
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setSubtitle(subtitle);
    }

    private void refreshAdView() {
        try {
            // Emptying the container first means adView has no parent when it is added again,
            // since addView rejects a view that is already attached.
            adContainer.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // adView and loadAd are inherited. loadAd is called only while no ad view exists yet.
        if (adView == null) {
            loadAd();
        } else {
            adContainer.addView(adView);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.notification_screen_menu, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    public void openMenu(View v) {
        // Takes a View so it can serve as a click handler; it opens the same menu that
        // onCreateOptionsMenu fills.
        openOptionsMenu();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = false;

        // Back walks the WebView history first. Only when there is no page to return to does the
        // key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            returnValue = true;
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }

        return returnValue;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // The three SubScreen items put a URL and a TYPE of 2, 1 or 0 into a bundle stored under
        // URLBUNDLE. They pick the Hindi URL only for the Hindi code and the English URL for every
        // other language, then finish this screen. When offline, they show a snack bar instead.
        switch (item.getItemId()) {

            case R.id.share_application:
                AppUtils.shareApp(this);
                break;

            case R.id.rashiphal:
                if (AppUtils.isConnectedWithInternet(this)) {
                    intent = new Intent(this, SubScreen.class);
                    Bundle bundle = new Bundle();
                    if (AppConstants.LANGUAGE_CODE == AppConstants.HINDI_LANGUAGE_CODE) {
                        bundle.putString(
                                "URL",
                                AppConstants.HOROSCOPE_HINDI_URL);
                    } else {
                        bundle.putString(
                                "URL",
                                AppConstants.HOROSCOPE_ENGLISH_URL);
                    }
                    bundle.putInt("TYPE", 2);
                    intent.putExtra("URLBUNDLE", bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_left, 0);
                    // Finishing means back from SubScreen does not return to this page.
                    finish();
                } else {
                    AppUtils.showSnackBar(
                            this,
                            coordinatorLayout, getResources().getString(R.string.internet_is_not_working));
                }

                break;

            case R.id.new_match:
                if (AppUtils.isConnectedWithInternet(this)) {
                    intent = new Intent(this, SubScreen.class);
                    Bundle bundle = new Bundle();
                    if (AppConstants.LANGUAGE_CODE == AppConstants.HINDI_LANGUAGE_CODE) {
                        bundle.putString(
                                "URL",
                                AppConstants.MATCHING_HINDI_URL);
                    } else {
                        bundle.putString(
                                "URL",
                                AppConstants.MATCHING_ENGLISH_URL);
                    }
                    bundle.putInt("TYPE", 1);
                    intent.putExtra("URLBUNDLE", bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_left, 0);
                    finish();
                } else {
                    AppUtils.showSnackBar(
                            this,
                            coordinatorLayout, getResources().getString(R.string.internet_is_not_working));
                }

                break;
            case R.id.goto_kundli:
                if (AppUtils.isConnectedWithInternet(this)) {
                    intent = new Intent(this, SubScreen.class);
                    Bundle bundle = new Bundle();
                    if (AppConstants.LANGUAGE_CODE == AppConstants.HINDI_LANGUAGE_CODE) {
                        bundle.putString("URL",
                                AppConstants.NOTIFICATION_HINDI_URL);
                    } else {
                        bundle.putString("URL",
                                AppConstants.NOTIFICATION_ENGLISH_URL);
                    }
                    bundle.putInt("TYPE", 0);
                    intent.putExtra("URLBUNDLE", bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_left, 0);
                    finish();
                } else {
                    AppUtils.showSnackBar(
                            this,
                            coordinatorLayout, getResources().getString(R.string.internet_is_not_working));
                }

                break;
            case R.id.feedback:
                // Give Feedback
                AppUtils.sendFeedback(this);
                break;
            case R.id.rate_app:
                // Rate this app
                SharedPreferences.Editor editor = getSharedPreferences(
                        "rate_app", MODE_PRIVATE)
                        .edit();
                // The editor is handed to rateApp and committed afterwards, so edits made through
                // it are written synchronously once it returns.
                AppUtils.rateApp(this, editor);
                editor.commit();
                break;

            case R.id.ask_astrologer:
                if (AppUtils.isConnectedWithInternet(this)) {
                    // Loads in this WebView rather than a new screen, so back returns to the
                    // previous page through onKeyDown.
                    webView.loadUrl("http://www.consult-shop.example/mobile/astrologers.asp?src=10&utm_source=app&utm_medium=icon&utm_campaign=ks-home-icons");

                    // Google analytics event
                    AppUtils
                            .sendAnalyticsEvent( null,
                                    "LAUNCH",
                                    "Open-Ask-Our-Astrologer-From-Notification-Screen",
                                    "Open-Ask-Our-Astrologer-From-Notification-Screen",
                                    0L);
                } else {
                    AppUtils
                            .showSnackBar(this,
                                    coordinatorLayout, getResources().getString(R.string.internet_is_not_working));
                }

                break;
            case R.id.astro_shop:
                if (AppUtils.isConnectedWithInternet(this)) {
                    webView.loadUrl("http://www.consult-shop.example/mobile/products.asp?src=10&utm_source=app&utm_medium=icon&utm_campaign=ks-home-icons");

                    // Google analytics event
                    AppUtils
                            .sendAnalyticsEvent( null,
                                    "LAUNCH",
                                    "Open-Astroshop-From-Notification-Screen",
                                    "Open-Astroshop-From-Notification-Screen",
                                    0L);
                } else {
                    AppUtils
                            .showSnackBar(this,
                                    coordinatorLayout, getResources().getString(R.string.internet_is_not_working));
                }
                break;
            case R.id.exit:
                finish();
                break;

            case R.id.about_us:

                // This screen is not finished, so back from AboutUs returns here.
                startActivity(new Intent(this, AboutUs.class));
                overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                break;
        }
        return false;
    }

    /**
     * Ad is removed while screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Detaching here pairs with refreshAdView in onResume, which re-adds the same adView to
        // the container.
        adContainer.removeAllViews();
    }

    /**
     * Ad is added each time the activity resumes.
     */
    @Override
    protected void onResume() {

        super.onResume();
        refreshAdView();


    }

    @Override
    protected void onStart() {
        super.onStart();

    }

}
