/*
 * Tests of the web-view screens: the articles screen, SubScreen, OurOtherProducts and AboutUs.
 * Both static language fields are set to English before each test because the code under test
 * reads them. Checks go through ShadowWebView, reading the last loaded URL, the installed web and
 * chrome clients and the count of back calls. subScreen() builds an intent with the URL inside a
 * "URLBUNDLE" bundle, the same shape the home grid sends.
 */
package com.zalratec.jathakam;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.zalralor.android.constants.LibConstants;
import com.zalratec.jathakam.act.AboutUs;
import com.zalratec.jathakam.act.OurOtherProducts;
import com.zalratec.jathakam.act.SubScreen;
import com.zalratec.jathakam.notification.ActShowZalraTecArticles;
import com.zalratec.jathakam.utils.AppConstants;
import com.zalratec.jathakam.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    @Before
    public void english() {
        AppConstants.LANGUAGE_CODE = AppConstants.ENGLISH;
        AppConstants.languageCode = AppConstants.ENGLISH;
    }

    /**
     * Every screen here keeps its web view under R.id.webview.
     */
    private static ShadowWebView web(android.app.Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview));
    }

    private static Intent subScreen(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        // Only "URL" is put in the bundle, so no TYPE value reaches SubScreen.
        return new Intent(RuntimeEnvironment.getApplication(), SubScreen.class).putExtra("URLBUNDLE", bundle);
    }

    @Test
    public void articleScreenLoadsThePageForItsExtras() {
        // With no extras the articles screen loads a start page chosen by language: the English
        // host here, the Hindi host once Hindi is saved.
        ActShowZalraTecArticles all = Robolectric.buildActivity(ActShowZalraTecArticles.class).setup().pause().get();
        assertTrue(web(all).getLastLoadedUrl().startsWith("http://astrology.stars-portal.example/"));

        AppUtils.saveLanguageCode(RuntimeEnvironment.getApplication(), AppConstants.HINDI);
        ActShowZalraTecArticles hindi = Robolectric.buildActivity(ActShowZalraTecArticles.class).setup().pause().get();
        assertTrue(web(hindi).getLastLoadedUrl().startsWith("http://jyotish.stars-portal.example/"));

        // With extras the link is loaded exactly, the title shows the loading string and the
        // subtitle is the given extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActShowZalraTecArticles.class)
                .putExtra("BLOG_LINK_TO_SHOW", "http://astrology.stars-portal.example/houses")
                .putExtra(LibConstants.BLOG_SUBTITLE, "Houses");
        ActShowZalraTecArticles article = Robolectric.buildActivity(ActShowZalraTecArticles.class, intent).setup().get();
        assertEquals("http://astrology.stars-portal.example/houses", web(article).getLastLoadedUrl());
        assertEquals(article.getString(R.string.loading), article.getSupportActionBar().getTitle());
        assertEquals("Houses", article.getSupportActionBar().getSubtitle());
    }

    @Test
    public void articleScreenShowsProgressRoutesLinksAndGoesBack() {
        ActivityController<ActShowZalraTecArticles> controller = Robolectric.buildActivity(ActShowZalraTecArticles.class).setup();
        ActShowZalraTecArticles article = controller.get();
        WebView webView = article.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(webView);
        TextView loading = article.findViewById(R.id.tvLoading);
        // Progress 40 shows the indicator as the loading string followed by "40 %", and 100 hides
        // it.
        web.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(article.getString(R.string.loading) + "40 %", loading.getText().toString());
        web.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, loading.getVisibility());
        web.getWebChromeClient().onProgressChanged(webView, 10);
        // After a touch on the web view, progress below 100 no longer shows the indicator: 10 then
        // 20 both leave it gone.
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.GONE, loading.getVisibility());
        web.getWebChromeClient().onProgressChanged(webView, 20);
        assertEquals(View.GONE, loading.getVisibility());

        // Clicked URL to loaded URL: the first three are redirected to fixed English pages and the
        // last is loaded as given; shouldOverrideUrlLoading returns true each time.
        String[][] routes = {{"http://b.stars-portal.example/x", AppConstants.NOTIFICATION_ENGLISH_URL},
                {"http://m.stars-portal.example/horoscopematching/x", AppConstants.MATCHING_ENGLISH_URL},
                {"http://www.stars-portal.example/rashifal/x", AppConstants.HOROSCOPE_ENGLISH_URL},
                {"http://astrology.stars-portal.example/x", "http://astrology.stars-portal.example/x"}};
        for (String[] route : routes) {
            assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, route[0]));
            assertEquals(route[1], web.getLastLoadedUrl());
        }
        // A one-element array lets the lambda record the origin and flags the callback receives.
        String[] answer = new String[1];
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answer[0] = origin + " " + allow + " " + retain;
        web.getWebChromeClient().onGeolocationPermissionsShowPrompt("http://a.example", callback);
        // The prompt only opens a dialog; the callback runs once a button is pressed, with allow
        // false for negative and true for positive, and retain false both times.
        assertNull(answer[0]);
        TestSupport.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("http://a.example false false", answer[0]);
        web.getWebChromeClient().onGeolocationPermissionsShowPrompt("http://a.example", callback);
        TestSupport.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://a.example true false", answer[0]);

        LinearLayout advtLayout = article.findViewById(R.id.advtLayout);
        assertTrue(advtLayout.getChildAt(0) instanceof AdView);
        // With history present, back calls goBack once and is consumed instead of closing the
        // screen.
        web.setCanGoBack(true);
        assertTrue(article.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web.getGoBackInvocations());
        // Pausing removes the banner ad from the layout.
        controller.pause();
        assertEquals(0, advtLayout.getChildCount());
    }

    @Test
    public void articleMenuOpensPagesForTheLanguage() {
        ActivityController<ActShowZalraTecArticles> controller = Robolectric.buildActivity(ActShowZalraTecArticles.class).setup();
        ActShowZalraTecArticles article = controller.get();
        ShadowActivity shadow = shadowOf(article);
        // These two items load their pages inside the same web view rather than starting an
        // activity.
        shadow.clickMenuItem(R.id.ask_astrologer);
        assertTrue(web(article).getLastLoadedUrl().contains("astrologers.asp"));
        shadow.clickMenuItem(R.id.astro_shop);
        assertTrue(web(article).getLastLoadedUrl().contains("products.asp"));
        shadow.clickMenuItem(R.id.rate_app);
        assertEquals("market://details?id=com.zalratec.jathakam", shadow.getNextStartedActivity().getDataString());
        shadow.clickMenuItem(R.id.feedback);
        assertEquals(Intent.ACTION_SENDTO, shadow.getNextStartedActivity().getAction());
        shadow.clickMenuItem(R.id.share_application);
        assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivity().getAction());
        shadow.clickMenuItem(R.id.about_us);
        assertEquals(AboutUs.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // These items start SubScreen with the English URL at the same index, and the articles
        // screen finishes afterwards.
        int[] items = {R.id.rashiphal, R.id.new_match, R.id.goto_kundli};
        String[] pages = {AppConstants.HOROSCOPE_ENGLISH_URL, AppConstants.MATCHING_ENGLISH_URL, AppConstants.NOTIFICATION_ENGLISH_URL};
        for (int i = 0; i < items.length; i++) {
            shadow.clickMenuItem(items[i]);
            assertEquals(pages[i], shadow.getNextStartedActivity().getBundleExtra("URLBUNDLE").getString("URL"));
        }
        assertTrue(article.isFinishing());
        controller.pause();

        ActShowZalraTecArticles offline = Robolectric.buildActivity(ActShowZalraTecArticles.class).setup().get();
        TestSupport.goOffline();
        // Offline, the item starts nothing and shows the no-internet snackbar, while exit still
        // finishes the screen.
        shadowOf(offline).clickMenuItem(R.id.rashiphal);
        assertNull(shadowOf(offline).getNextStartedActivity());
        assertEquals(offline.getString(R.string.internet_is_not_working), TestSupport.snackbarText(offline));
        shadowOf(offline).clickMenuItem(R.id.exit);
        assertTrue(offline.isFinishing());
    }

    @Test
    public void subScreenLoadsItsPageAndSharesTheMenu() {
        OurOtherProducts products = Robolectric.buildActivity(OurOtherProducts.class).setup().get();
        assertEquals(AppConstants.OTHER_PRODUCTS_URL, web(products).getLastLoadedUrl());

        // SubScreen loads the bundle's URL exactly as given.
        SubScreen sub = Robolectric.buildActivity(SubScreen.class, subScreen(AppConstants.KUNDLI_URL_TA)).setup().get();
        assertEquals(AppConstants.KUNDLI_URL_TA, web(sub).getLastLoadedUrl());
        ShadowActivity shadow = shadowOf(sub);
        shadow.clickMenuItem(R.id.astro_shop);
        assertTrue(web(sub).getLastLoadedUrl().contains("products.asp"));
        Object[][] screens = {{R.id.our_products, OurOtherProducts.class}, {R.id.all_astrosage_articales, ActShowZalraTecArticles.class},
                {R.id.about_us, AboutUs.class}};
        for (Object[] screen : screens) {
            shadow.clickMenuItem((Integer) screen[0]);
            assertEquals(((Class<?>) screen[1]).getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
        shadow.clickMenuItem(R.id.matching);
        assertEquals(AppConstants.MATCHING_URL, shadow.getNextStartedActivity().getBundleExtra("URLBUNDLE").getString("URL"));
        // With SECOND_LANGUAGE set, the kundli item opens the Hindi kundli page.
        AppConstants.languageCode = AppConstants.SECOND_LANGUAGE;
        shadow.clickMenuItem(R.id.kundli);
        assertEquals(AppConstants.KUNDLI_URL_HI, shadow.getNextStartedActivity().getBundleExtra("URLBUNDLE").getString("URL"));
        assertTrue(sub.isFinishing());
    }

    @Test
    public void loadErrorShowsBlankPageAndSnackbarOffline() {
        SubScreen sub = Robolectric.buildActivity(SubScreen.class, subScreen(AppConstants.KUNDLI_URL_EN)).setup().get();
        WebView webView = sub.findViewById(R.id.webview);
        // -2 is the value of WebViewClient.ERROR_HOST_LOOKUP; any error shown here replaces the
        // page with about:blank, and a snackbar is added only while offline.
        web(sub).getWebViewClient().onReceivedError(webView, -2, "host lookup", AppConstants.KUNDLI_URL_EN);
        assertEquals("about:blank", web(sub).getLastLoadedUrl());
        assertNull(TestSupport.snackbarText(sub));
        TestSupport.goOffline();
        web(sub).getWebViewClient().onReceivedError(webView, -2, "host lookup", AppConstants.KUNDLI_URL_EN);
        assertEquals(sub.getString(R.string.internet_is_not_working), TestSupport.snackbarText(sub));
    }

    @Test
    public void aboutUsShowsNameAndVersion() {
        AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
        // The first child of the content root is a TextView holding the name and version on two
        // lines.
        TextView text = (TextView) ((android.view.ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Jathakam\nVersion 1.0", text.getText().toString());
        assertFalse(about.isFinishing());
    }
}
