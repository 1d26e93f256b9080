package com.zalratec.jathakam.act;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.zalratec.jathakam.R;
import com.zalratec.jathakam.custompushnotification.MyCloudRegistrationService;
import com.zalratec.jathakam.utils.AppConstants;
import com.zalratec.jathakam.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Splash screen shown for a short delay before opening the home screen
 */
public class SplashScreen extends Activity {

    /**
     * Milliseconds that DelayTask sleeps before control returns to the UI thread.
     */
    private final int splashDelay = 1500; // 1.5 seconds
    DelayTask loadTask;
    private TextView emailText, copyrightText;
    private long hourMillis = 3600000;

    private void loadData() {
        AppUtils.prepareAppData(getBaseContext());
        // The delay starts only after the app data is prepared, and that preparation runs on the
        // calling UI thread.
        loadTask.execute();
    }

    private void openHomeScreen() {
        // The saved language is copied into the shared AppConstants field before the home screen
        // starts, so screens that read it see the current choice.
        AppConstants.languageCode = AppUtils.getLanguageCode(SplashScreen.this);
        // NEW_TASK with CLEAR_TOP, followed by finish, keeps the splash out of the back stack.
        startActivity(new Intent(getApplicationContext(), HomeScreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(R.anim.zoom_enter, 0);
        finish();
    }

    /**
     * Called from DelayTask.onPostExecute once the delay ends.
     */
    protected void onSplashFinished() {
        openHomeScreen();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result for request 512 starts the delay; any other result closes the splash
        // without opening the home screen.
        if (requestCode == 512) {
            if (resultCode == RESULT_OK) {
                loadTask.execute();
            } else {

                finish();
            }
        }

        if(requestCode == 513){
            AppUtils.handleRequestResult(SplashScreen.this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // statement to remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash_screen);
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.ENGLISH);
        String currentYear = sdf.format(date.getTime());
        SpannableString ss = new SpannableString(getResources().getString(R.string.email));
        // The spans assume the email string has at least 26 characters: the first 6 are black and
        // characters 6 to 25 are cyan; a shorter string makes setSpan throw.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, 6, 0);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cyan)), 6, 26, 0);
        emailText = (TextView) findViewById(R.id.txtemail);
        copyrightText = (TextView) findViewById(R.id.txtcopyright);
        copyrightText.setText(getResources().getString(R.string.copyright_s).replace("$", currentYear));
        emailText.setText(ss);

        // A language is written only when none is saved yet; if DEFAULT_LANGUAGE matches none of
        // the four codes, nothing is saved.
        if (AppUtils.isLanguageSaved(SplashScreen.this) == false) {
            if (AppConstants.DEFAULT_LANGUAGE == AppConstants.FIRST_LANGUAGE) {
                AppUtils.saveLanguageCode(SplashScreen.this, AppConstants.FIRST_LANGUAGE);
            } else if (AppConstants.DEFAULT_LANGUAGE == AppConstants.SECOND_LANGUAGE) {
                AppUtils.saveLanguageCode(SplashScreen.this, AppConstants.SECOND_LANGUAGE);
            } else if (AppConstants.DEFAULT_LANGUAGE == AppConstants.THIRD_LANGUAGE) {
                AppUtils.saveLanguageCode(SplashScreen.this, AppConstants.THIRD_LANGUAGE);
            } else if (AppConstants.DEFAULT_LANGUAGE == AppConstants.FOURTH_LANGUAGE) {
                AppUtils.saveLanguageCode(SplashScreen.this, AppConstants.FOURTH_LANGUAGE);
            }

        }
        startService(new Intent(getApplicationContext(), MyCloudRegistrationService.class));
        // The task must exist before loadData runs, since loadData executes it.
        loadTask = new DelayTask(); // initialize the loading task
        loadData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // cancel(true) interrupts the sleep, and a cancelled AsyncTask skips onPostExecute, so
            // the home screen never opens after back is pressed.
            if (loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                loadTask.cancel(true);
            }
            finish();
            return true;
        }
        // Other keys are left unconsumed so default handling applies.
        return false;
    }

    class DelayTask extends AsyncTask<String, String, Void> {

        @Override
        protected Void doInBackground(String... params) {
            try {
                // Sleeping on the background thread keeps the splash layout responsive; an
                // interrupt from cancellation ends the wait early.
                Thread.sleep(splashDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after the delay, and only if the task was not cancelled.
            onSplashFinished();
        }
    }

}
