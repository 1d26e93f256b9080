package com.zalratec.jathakam;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zalratec.jathakam.act.HomeScreen;
import com.zalratec.jathakam.act.SplashScreen;
import com.zalratec.jathakam.custompushnotification.MyCloudRegistrationService;
import com.zalratec.jathakam.utils.AppConstants;
import com.zalratec.jathakam.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void showsContactsStartsRegistrationThenOpensHome() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        assertEquals(splash.getString(R.string.email), ((TextView) splash.findViewById(R.id.txtemail)).getText().toString());
        String copyright = ((TextView) splash.findViewById(R.id.txtcopyright)).getText().toString();
        assertTrue(copyright.contains(year) && !copyright.contains("$"));
        // The splash starts the registration service as it is created.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyCloudRegistrationService.class.getName(), service.getComponent().getClassName());
        assertFalse(splash.isFinishing());

        // The splash finishes by itself after a delay, and only then is the home screen intent
        // available.
        TestSupport.waitFor(splash::isFinishing);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void backDuringSplashClosesWithoutHome() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(splash.isFinishing());
        // The check comes after 1.8 seconds, so a home start delayed until then would be seen.
        Thread.sleep(1800);
        TestSupport.waitFor(() -> true);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void storedLanguageIsTheStartLanguage() throws Exception {
        AppUtils.saveLanguageCode(RuntimeEnvironment.getApplication(), AppConstants.TAMIL);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        TestSupport.waitFor(splash::isFinishing);
        // The splash sets the lower-case languageCode field from the saved value, separate from
        // LANGUAGE_CODE.
        assertEquals(AppConstants.TAMIL, AppConstants.languageCode);
    }
}
