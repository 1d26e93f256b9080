/*
 * Tests of language choice: the first-run dialog and what the positive and negative buttons do, a
 * stored language applied when activities start, and the language being posted to the push server.
 * Before each test storage writing is granted, the static banner view is cleared and a local HTTP
 * server is started through TestSupport, which points GCM_SERVER_URL at it and empties
 * PushServer.LANGUAGES; after each test the server is stopped. Server posts happen off the main
 * thread, so checks on PushServer.LANGUAGES go through TestSupport.waitFor.
 */
package com.zalratec.jathakam;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.Manifest;
import android.widget.GridView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.zalratec.jathakam.act.BaseActivity;
import com.zalratec.jathakam.act.HomeScreen;
import com.zalratec.jathakam.notification.ActShowZalraTecArticles;
import com.zalratec.jathakam.utils.AppConstants;
import com.zalratec.jathakam.utils.AppUtils;
import com.zalratec.jathakam.utils.LanguageSaver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import pushserver.PushServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void startPushServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BaseActivity.bannerAdView = null;
        server = TestSupport.startPushServer();
    }

    @After
    public void stopPushServer() {
        server.stop(0);
    }

    /**
     * Clicks a row of the latest dialog's list, passing the row as both position and id, and
     * returns the dialog so a button can then be pressed.
     */
    private AlertDialog pick(int row) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        list.performItemClick(list.getChildAt(row), row, row);
        return dialog;
    }

    @Test
    public void firstRunPromptsAndChoiceSticks() throws Exception {
        // A registration id is saved first, because the language is only posted to the server when
        // one exists.
        AppUtils.saveRegistrationId(app, "reg-1");
        ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class).setup();
        HomeScreen home = controller.get();
        // Nothing is saved yet, which is what makes the home screen show the language dialog.
        assertFalse(AppUtils.isLanguageSaved(app));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.choose_lang_title), shadowOf(dialog).getTitle().toString());
        // Row 0 is checked before any choice is made.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());

        // The row index equals the language constant, so row AppConstants.HINDI picks Hindi; the
        // positive button then sets LANGUAGE_CODE, saves it, switches the locale to "hi" and
        // finishes the activity.
        TestSupport.press(pick(AppConstants.HINDI), DialogInterface.BUTTON_POSITIVE);
        assertEquals(AppConstants.HINDI, AppConstants.LANGUAGE_CODE);
        assertEquals(AppConstants.HINDI, AppUtils.getLanguageCode(app));
        assertEquals("hi", app.getResources().getConfiguration().locale.getLanguage());
        assertTrue(home.isFinishing());
        // The old activity is driven to destroy before the intent that restarts HomeScreen is
        // read.
        controller.pause().stop().destroy();
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), restart.getComponent().getClassName());
        // Hindi reaches the server as "1" for reg-1, and getCurrentLanguage then reports "1" too.
        TestSupport.waitFor(() -> "1".equals(PushServer.LANGUAGES.get("reg-1")));
        assertEquals("1", AppUtils.getCurrentLanguage(app));

        HomeScreen restarted = Robolectric.buildActivity(HomeScreen.class, restart).setup().visible().get();
        // Still the first dialog, so the restarted screen shows no new language prompt.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        ((GridView) restarted.findViewById(R.id.grid_item)).getChildAt(0).performClick();
        // The first cell of the restarted grid now opens the Hindi kundli page exactly.
        assertEquals(AppConstants.KUNDLI_URL_HI, shadowOf(restarted).getNextStartedActivity().getBundleExtra("URLBUNDLE").getString("URL"));
    }

    @Test
    public void cancelChangesNothing() {
        Robolectric.buildActivity(HomeScreen.class).setup();
        // Set after setup, so the negative button is shown to leave an existing value untouched.
        AppConstants.LANGUAGE_CODE = AppConstants.ENGLISH;
        TestSupport.press(pick(AppConstants.TAMIL), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(AppConstants.ENGLISH, AppConstants.LANGUAGE_CODE);
        assertFalse(AppUtils.isLanguageSaved(app));
    }

    @Test
    public void storedLanguageAppliesOnNextStart() {
        // A saved language is applied at start: LANGUAGE_CODE becomes Tamil, the locale "ta", and
        // no dialog is shown.
        AppUtils.saveLanguageCode(app, AppConstants.TAMIL);
        ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class).setup();
        assertEquals(AppConstants.TAMIL, AppConstants.LANGUAGE_CODE);
        assertEquals("ta", controller.get().getResources().getConfiguration().locale.getLanguage());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        controller.pause();

        // The articles activity also applies the saved language when created, here Bangla with
        // locale "bn".
        AppUtils.saveLanguageCode(app, AppConstants.BANGLA);
        ActShowZalraTecArticles articles = Robolectric.buildActivity(ActShowZalraTecArticles.class).setup().get();
        assertEquals(AppConstants.BANGLA, AppConstants.LANGUAGE_CODE);
        assertEquals("bn", articles.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void languageIsSentOnlyWithARegistrationId() throws Exception {
        // The first call runs with no registration id stored and must post nothing; the second,
        // with reg-2, posts Bangla as "3", and the map size of 1 shows only that one entry reached
        // the server.
        new LanguageSaver().saveLanguage(app, "", AppConstants.TAMIL);
        AppUtils.saveRegistrationId(app, "reg-2");
        new LanguageSaver().saveLanguage(app, "", AppConstants.BANGLA);
        TestSupport.waitFor(() -> "3".equals(PushServer.LANGUAGES.get("reg-2")));
        assertEquals(1, PushServer.LANGUAGES.size());
    }
}
