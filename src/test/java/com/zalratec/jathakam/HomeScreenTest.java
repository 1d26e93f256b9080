/*
 * Robolectric tests of the home activity: its title, its grid of six cells and banner ad, the
 * activities that grid taps and menu items start, the rate dialog, the exit confirmation round
 * trip and the storage permission flow. Each test builds a fresh HomeScreen through home(), after
 * the @Before step has saved English, granted storage writing and cleared the static banner view.
 * Grid taps are checked through tap(), which clicks a cell and returns the next started intent, so
 * a null result means the tap started nothing. Offline cases switch the network off with
 * TestSupport.goOffline and then read the snackbar text.
 */
package com.zalratec.jathakam;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.zalratec.jathakam.act.AboutUs;
import com.zalratec.jathakam.act.BaseActivity;
import com.zalratec.jathakam.act.ActAppExit;
import com.zalratec.jathakam.act.HomeScreen;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * The same application object that the permission shadows act on, so saved preferences and
     * granted permissions meet in one place.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void englishChosenStorageGranted() {
        AppUtils.saveLanguageCode(app, AppConstants.ENGLISH);
        // Holding the permission keeps most tests off the request path;
        // storagePermissionIsAskedThenSentToSettings denies it again before it builds its
        // activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The field is static, so it is reset to null before every test.
        BaseActivity.bannerAdView = null;
    }

    private HomeScreen home() {
        // setup() runs create, start, post-create and resume, and visible() attaches the window so
        // the grid is laid out and getChildAt in tap and cellText finds cells.
        return Robolectric.buildActivity(HomeScreen.class).setup().visible().get();
    }

    /**
     * getNextStartedActivity removes and returns the oldest unread started intent, so each tap
     * reads only what that click started, or null when it started nothing.
     */
    private Intent tap(HomeScreen home, int position) {
        GridView grid = home.findViewById(R.id.grid_item);
        grid.getChildAt(position).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private String cellText(HomeScreen home, int position) {
        // Each grid cell is expected to be a TextView; the cast fails if the adapter returns
        // another view type.
        return ((TextView) ((GridView) home.findViewById(R.id.grid_item)).getChildAt(position)).getText().toString();
    }

    @Test
    public void showsTitleGridAndBanner() {
        // The controller is kept so the test can pause the activity later and watch the banner
        // leave.
        ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class).setup().visible();
        HomeScreen home = controller.get();
        assertEquals("Jathakam", home.getSupportActionBar().getTitle());
        String[] names = home.getResources().getStringArray(R.array.home_screen);
        // Exactly six cells are laid out, and each must show the string at the same index of
        // R.array.home_screen.
        assertEquals(6, ((GridView) home.findViewById(R.id.grid_item)).getChildCount());
        for (int i = 0; i < 6; i++) assertEquals(names[i], cellText(home, i));
        LinearLayout advLayout = home.findViewById(R.id.advLayout);
        assertTrue(advLayout.getChildAt(0) instanceof AdView);
        // After pause the ad layout must be empty, so the banner view is removed from its parent
        // on pause.
        controller.pause();
        assertEquals(0, advLayout.getChildCount());
    }

    @Test
    public void gridOpensPagesForTheLanguage() {
        HomeScreen home = home();
        // Each row pairs a URL fragment with the expected TYPE for the cell at that index; for
        // example cell 2 must open SubScreen with a URL containing HOROSCOPE_URL_EN and TYPE 2,
        // while cells 4 and 5 only need "products.asp" or "astrologers.asp" in the URL and TYPE 0.
        String[][] pages = {{AppConstants.KUNDLI_URL_EN, "0"}, {AppConstants.MATCHING_URL_EN, "1"},
                {AppConstants.HOROSCOPE_URL_EN, "2"}, {AppConstants.MATRIMONY_URL_EN, "3"},
                {"products.asp", "0"}, {"astrologers.asp", "0"}};
        for (int i = 0; i < pages.length; i++) {
            Intent intent = tap(home, i);
            assertEquals(SubScreen.class.getName(), intent.getComponent().getClassName());
            // The URL and the type travel in a bundle stored under "URLBUNDLE", not as plain
            // extras.
            assertTrue(intent.getBundleExtra("URLBUNDLE").getString("URL").contains(pages[i][0]));
            assertEquals(Integer.parseInt(pages[i][1]), intent.getBundleExtra("URLBUNDLE").getInt("TYPE"));
        }
    }

    @Test
    public void gridOfflineShowsSnackbarOnly() {
        HomeScreen home = home();
        TestSupport.goOffline();
        // With no active network, none of the six taps may start an activity.
        for (int i = 0; i < 6; i++) assertNull(tap(home, i));
        assertEquals(home.getString(R.string.internet_is_not_working), TestSupport.snackbarText(home));
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        HomeScreen home = home();
        ShadowActivity shadow = shadowOf(home);
        shadow.clickMenuItem(R.id.share_app);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing is wrapped in a chooser whose EXTRA_INTENT holds the actual ACTION_SEND intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadow.clickMenuItem(R.id.feedback);
        Intent mail = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + AppConstants.FEEDBACK_EMAIL, mail.getDataString());
        // Menu id to target activity; both astro_shop and ask_astrologer open SubScreen.
        Object[][] screens = {{R.id.all_astrosage_articales, ActShowZalraTecArticles.class},
                {R.id.astro_shop, SubScreen.class}, {R.id.ask_astrologer, SubScreen.class},
                {R.id.our_products, OurOtherProducts.class}, {R.id.about_us, AboutUs.class}};
        for (Object[] screen : screens) {
            shadow.clickMenuItem((Integer) screen[0]);
            assertEquals(((Class<?>) screen[1]).getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void rateOpensDialogOnlineAndStorePage() {
        HomeScreen home = home();
        // While online the rate item opens a dialog titled with the kundali heading string.
        shadowOf(home).clickMenuItem(R.id.rate_app);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.app_mainheading_text_kundali), shadowOf(dialog).getTitle().toString());
        // The positive button opens the store page and sets APP_RATED in the "rate_app"
        // preferences.
        TestSupport.press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.zalratec.jathakam", shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(home.getSharedPreferences("rate_app", Context.MODE_PRIVATE).getBoolean("APP_RATED", false));

        // With the flag cleared, calling rateApp directly with a null argument must still open the
        // store page and set the flag again.
        home.getSharedPreferences("rate_app", Context.MODE_PRIVATE).edit().clear().commit();
        home.rateApp(null);
        assertEquals("market://details?id=com.zalratec.jathakam", shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(home.getSharedPreferences("rate_app", Context.MODE_PRIVATE).getBoolean("APP_RATED", false));

        TestSupport.goOffline();
        // Offline, the rate item must produce the no-internet snackbar.
        shadowOf(home).clickMenuItem(R.id.rate_app);
        assertEquals(home.getString(R.string.internet_is_not_working), TestSupport.snackbarText(home));
    }

    @Test
    public void backAsksBeforeLeaving() {
        HomeScreen home = home();
        // Back does not finish the home screen; it starts ActAppExit, and home closes only once a
        // result comes back.
        home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals(ActAppExit.class.getName(), exit.getComponent().getClassName());

        ActAppExit no = Robolectric.buildActivity(ActAppExit.class).setup().get();
        // The exit screen shows its own dialog; the negative button finishes it with
        // RESULT_CANCELED.
        TestSupport.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(no.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(no).getResultCode());
        // receiveResult looks up the request code recorded when home started this intent for a
        // result, then delivers the cancel, which must leave home running.
        shadowOf(home).receiveResult(exit, Activity.RESULT_CANCELED, null);
        assertFalse(home.isFinishing());

        ActAppExit yes = Robolectric.buildActivity(ActAppExit.class).setup().get();
        TestSupport.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Activity.RESULT_OK, shadowOf(yes).getResultCode());
        // RESULT_OK from the exit screen makes home finish.
        shadowOf(home).receiveResult(exit, Activity.RESULT_OK, null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void storagePermissionIsAskedThenSentToSettings() {
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Denied before the activity exists, so creating it requests the permission with request
        // code 2501.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        HomeScreen home = home();
        assertEquals(2501, shadowOf(home).getLastRequestedPermission().requestCode);

        // Rationale false together with a denial is the case in which the activity stores
        // STORAGE_PERMISSTION_SETTING as true.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage, false);
        home.onRequestPermissionsResult(2501, new String[]{storage}, new int[]{PackageManager.PERMISSION_DENIED});
        SharedPreferences preferences = app.getSharedPreferences(AppConstants.PREFERENCES, Context.MODE_PRIVATE);
        assertTrue(preferences.getBoolean("STORAGE_PERMISSTION_SETTING", false));
        // With that flag set, the next start opens the app details settings screen for a result
        // instead of asking again.
        HomeScreen again = home();
        Intent settings = shadowOf(again).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        shadowOf(again).receiveResult(settings, Activity.RESULT_OK, null);
        // The default passed is true, so this passes only if the flag was written back as false
        // after the settings screen returned with the permission granted.
        assertFalse(preferences.getBoolean("STORAGE_PERMISSTION_SETTING", true));
    }
}
