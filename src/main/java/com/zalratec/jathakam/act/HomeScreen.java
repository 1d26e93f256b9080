/*
 * Runs the app's home screen: a grid of six feature entries plus an options menu. Most entries
 * open SubScreen with a Bundle under URLBUNDLE that holds a URL, chosen from the static
 * AppConstants.LANGUAGE_CODE, and a TYPE number; they first check connectivity and otherwise show
 * a snackbar. LANGUAGE_CODE is loaded in onCreate and rewritten by the language dialog, which
 * saves the choice and recreates this activity so onCreate reads it back. A shared banner ad view
 * is attached in onResume and detached in onPause. Back opens an exit screen whose OK result
 * finishes the activity and kills the process in onDestroy.
 */
package com.zalratec.jathakam.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zalratec.jathakam.R;
import com.zalratec.jathakam.utils.AppConstants;
import com.zalratec.jathakam.utils.AppUtils;
import com.zalratec.jathakam.utils.LanguageSaver;
import com.zalratec.jathakam.utils.MenuGridAdapter;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * This is the main home screen of the app.
 *
 */
@SuppressWarnings("deprecation")
public class HomeScreen extends BaseActivity {
    /**
     * Six icons handed unchanged to MenuGridAdapter together with the names read from
     * R.array.home_screen in onCreate.
     */
    Integer[] menuIcons = {R.drawable.kundali_button, R.drawable.matching_button,
            R.drawable.horoscope_button, R.drawable.matrimony, R.drawable.services,
            R.drawable.astrologer};
    GridView gridView;
    private LinearLayout advLayout;
    /**
     * Set only by finishAndKill; when true, onDestroy ends the whole process instead of just this
     * activity.
     */
    boolean killOnDestroy = false;
    /**
     * Choice index shared between the language dialog's list listener and its Choose button; it is
     * reseeded with the preselected entry each time the dialog is built.
     */
    int selectedLanguage = 0;
    /**
     * Anchor for every snackbar this screen shows, such as the no-internet message.
     */
    CoordinatorLayout coordinatorLayout;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved language is read into the static LANGUAGE_CODE and the locale is applied
        // before setContentView and the getString calls below, so those reads happen under the
        // chosen locale; the click handlers later pick URLs from this same static.
        AppConstants.LANGUAGE_CODE = AppUtils.getLanguageCode(this);
        AppUtils.setAppLocale(this.getBaseContext());
        setContentView(R.layout.activity_home_screen);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        // Runs on every creation; request code 2501 is matched again in onActivityResult and
        // onRequestPermissionsResult.
        requestStoragePermission();
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        try {
            // force the overflow menu even on devices with a hardware menu key
            ViewConfiguration config = ViewConfiguration.get(this);
            // Reflection clears a private static flag on ViewConfiguration; if the field is absent
            // or inaccessible, the exception is caught and printed and the default menu behaviour
            // stays.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] menuNames = getResources().getStringArray(R.array.home_screen);

        gridView = (GridView) findViewById(R.id.grid_item);
        MenuGridAdapter adapter = new MenuGridAdapter(this, menuIcons, menuNames);
        gridView.setAdapter(adapter);
        advLayout = (LinearLayout) findViewById(R.id.advLayout);

        // The language prompt appears only when no language has been saved and
        // LANGUAGE_PROMPT_STATE still holds -1.
        if (!AppUtils.isLanguageSaved(this) && AppConstants.LANGUAGE_PROMPT_STATE == -1) {
            promptLanguageChoice();
        }
    }

    /**
     * Takes a View so it can be bound as a click handler; opens the options menu inflated in
     * onCreateOptionsMenu.
     */
    public void openMenu(View view) {
        openOptionsMenu();
    }

    /** Called when kundali is clicked */
    public void onKundaliClicked() {
        openKundali();
    }

    /** Called when horoscope matchmaking is clicked */
    public void onMatchingClicked() {
        openMatching();
    }

    /** Called when matrimony is clicked */
    public void onMatrimonyClicked() {
        // Only Hindi gets its own matrimony URL; every other code, Tamil and Bangla included,
        // falls through to the English one. For example, LANGUAGE_CODE equal to BANGLA puts
        // MATRIMONY_URL_EN under URL.
        if (AppUtils.isConnectedWithInternet(this)) {
            Intent intent = new Intent(this, SubScreen.class);
            Bundle bundle = new Bundle();
            if(AppConstants.LANGUAGE_CODE == AppConstants.HINDI)
                bundle.putString("URL", AppConstants.MATRIMONY_URL_HI);
            else bundle.putString("URL", AppConstants.MATRIMONY_URL_EN);
            // TYPE 3 marks matrimony; the other SubScreen launches here use 0 for Kundali, shop
            // and astrologer, 1 for matching and 2 for horoscope.
            bundle.putInt("TYPE", 3);
            intent.putExtra("URLBUNDLE", bundle);
            startActivity(intent);
            // The new screen slides in, and this one gets no exit animation.
            overridePendingTransition(R.anim.slide_left, 0);
            //Google Analytics Tracking
            AppUtils.sendAnalyticsEvent(null, "SCREEN","Open-Matrimony","Open-Matrimony",0);
        } else {
            AppUtils.showSnackBar(this,coordinatorLayout,getResources().getString(R.string.internet_is_not_working));
        }
    }

    /** Called when daily horoscope is clicked */
    public void onRashifalClicked() {
        if (AppUtils.isConnectedWithInternet(this)) {
            Intent intent = new Intent(this, SubScreen.class);
            Bundle bundle = new Bundle();
            // Tamil, Hindi and Bangla each have their own horoscope URL; any other code, English
            // included, uses HOROSCOPE_URL_EN.
            if(AppConstants.LANGUAGE_CODE == AppConstants.TAMIL) bundle.putString("URL", AppConstants.HOROSCOPE_URL_TA);
            else if(AppConstants.LANGUAGE_CODE == AppConstants.HINDI) bundle.putString("URL", AppConstants.HOROSCOPE_URL_HI);
            else if(AppConstants.LANGUAGE_CODE == AppConstants.BANGLA) bundle.putString("URL", AppConstants.HOROSCOPE_URL_BN);
            else  bundle.putString("URL", AppConstants.HOROSCOPE_URL_EN);
            bundle.putInt("TYPE", 2);
            intent.putExtra("URLBUNDLE", bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_left, 0);
            //Google Analytics Tracking
            AppUtils.sendAnalyticsEvent(null, "SCREEN","Open-Rashifal","Open-Rashifal",0);
        } else {
            AppUtils.showSnackBar(this,coordinatorLayout,getResources().getString(R.string.internet_is_not_working));
        }
    }

    /** Called when ok button of user pressed while quitting app */
    private void finishAndKill() {
        // The flag must be set before finish so that onDestroy, which runs after it, sees true.
        killOnDestroy = true;
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 2005 is the exit screen started by exitApp; only RESULT_OK quits, so backing out of
        // that screen returns to home. Code 2501 reruns the storage permission check when an
        // activity started with that code returns.
        switch (requestCode) {
            case 2005:
                if (resultCode == RESULT_OK) finishAndKill();
                break;
            case 2501:
                requestStoragePermission();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_home_screen, menu);
        return true;
    }

    @Override
    protected  void onDestroy() {
        try {
            // Killing its own process ends the app entirely, dropping static state such as
            // LANGUAGE_CODE and the shared banner; any exception is swallowed so super.onDestroy
            // is still reached.
            if (killOnDestroy) {
                //onkey pressed exit app
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } catch (Exception e) { }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and replaced by the exit confirmation screen; every other key returns
        // false without reaching the superclass handler.
        boolean retVal = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitApp();
                retVal = true;
                break;
        }
        return retVal;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu id routes to its helper; the articles item checks connectivity here, while the
        // shop, astrologer, products and rate helpers check it themselves. The method returns
        // false for every item.
        switch (item.getItemId()) {
            case R.id.share_app:
                AppUtils.shareApp(this);
                break;

            case R.id.rate_app:
                showRateDialog();
                break;
            case R.id.change_lang:
                changeLanguage();
                break;

            case R.id.feedback:
                AppUtils.sendFeedback(this);
                break;

            case R.id.all_astrosage_articales:
                if (AppUtils.isConnectedWithInternet(this)) {
                    AppUtils.openAllArticles(this);
                } else {
                    AppUtils.showSnackBar(this,coordinatorLayout,getResources().getString(R.string.internet_is_not_working));
                }
                break;

            case R.id.astro_shop:
                openAstroShop();
                break;

            case R.id.ask_astrologer:
                openAskAstrologer();
                break;

            case R.id.our_products:
                openOurProducts();
                break;

            case R.id.notification_choice:
                showNotificationChoice();
                break;
            case R.id.about_us:
                startActivity(new Intent(this, AboutUs.class));
                // The about screen opens with zoom animations and no connectivity check.
                overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                //Google Analytics Tracking
                AppUtils.sendAnalyticsEvent(null, "SCREEN","Home-Screen","Open-About-Us",0);
                break;
        }
        return false;
    }

    /** Called when astro shop is clicked */

    public void onAstroShopClicked() {
        openAstroShop();
    }

    /** Called when astrologer button is clicked */
    public void onAskAstrologerClicked() {
        openAskAstrologer();
    }

    /** Called when rate app is clicked */
    public void rateApp(View v) {
        // The editor is handed to AppUtils.rateApp and committed afterwards, so whatever rateApp
        // puts into the rate_app preferences is written synchronously here.
        SharedPreferences rateAppPref = getSharedPreferences("rate_app", Context.MODE_PRIVATE);
        SharedPreferences.Editor rateAppPrefsEditor = rateAppPref.edit();
        AppUtils.rateApp(this, rateAppPrefsEditor);
        rateAppPrefsEditor.commit();
    }

    /**
     * Follows the same pattern as the matching and horoscope launches: Tamil, Hindi and Bangla
     * have their own Kundli URL, any other code gets KUNDLI_URL_EN, and TYPE is 0.
     */
    private void openKundali() {
        if (AppUtils.isConnectedWithInternet(this)) {
            Intent intent = new Intent(this, SubScreen.class);
            Bundle bundle = new Bundle();
            if(AppConstants.LANGUAGE_CODE == AppConstants.TAMIL) bundle.putString("URL", AppConstants.KUNDLI_URL_TA);
            else if(AppConstants.LANGUAGE_CODE == AppConstants.HINDI) bundle.putString("URL", AppConstants.KUNDLI_URL_HI);
            else if (AppConstants.LANGUAGE_CODE == AppConstants.BANGLA) bundle.putString("URL", AppConstants.KUNDLI_URL_BN);
            else bundle.putString("URL", AppConstants.KUNDLI_URL_EN);
            bundle.putInt("TYPE",0);
            intent.putExtra("URLBUNDLE", bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_left, 0);
            //Google Analytics Tracking
            AppUtils.sendAnalyticsEvent(null, "SCREEN","Open-Kundli","Open-Kundli",0);
        } else {
            AppUtils.showSnackBar(this,coordinatorLayout,getResources().getString(R.string.internet_is_not_working));
        }
    }

    /**
     * Same language chain as openKundali, but with the matching URLs and TYPE 1.
     */
    private void openMatching() {
        if (AppUtils.isConnectedWithInternet(this)) {
            Intent intent = new Intent(this, SubScreen.class);
            Bundle bundle = new Bundle();
            if(AppConstants.LANGUAGE_CODE == AppConstants.TAMIL) bundle.putString("URL", AppConstants.MATCHING_URL_TA);
            else if(AppConstants.LANGUAGE_CODE == AppConstants.HINDI) bundle.putString("URL", AppConstants.MATCHING_URL_HI);
            else if (AppConstants.LANGUAGE_CODE == AppConstants.BANGLA) bundle.putString("URL",AppConstants.MATCHING_URL_BN);
            else bundle.putString("URL", AppConstants.MATCHING_URL_EN);
            bundle.putInt("TYPE",1);
            intent.putExtra("URLBUNDLE", bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_left, 0);
            //Google Analytics Tracking
            AppUtils.sendAnalyticsEvent(null, "SCREEN","Open-Horo-Matching","Open-Horo-Matching",0);
        } else {
            AppUtils.showSnackBar(this,coordinatorLayout,getResources().getString(R.string.internet_is_not_working));
        }
    }

    private void exitApp() {
        // The result comes back to onActivityResult under 2005.
        startActivityForResult(new Intent(this, ActAppExit.class), 2005);
    }

    /**
     * The astro shop and ask-astrologer entries use one fixed URL each, whatever the language,
     * both with TYPE 0.
     */
    private void openAstroShop() {
        if (AppUtils.isConnectedWithInternet(this)) {
            Intent intent = new Intent(this, SubScreen.class);
            Bundle bundle = new Bundle();
            bundle.putString("URL", "http://www.vendor-site.example/mobile/products.asp?src=10&utm_source=app&utm_medium=icon&utm_campaign=ks-home-icons");
            bundle.putInt("TYPE", 0);
            intent.putExtra("URLBUNDLE", bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_left, 0);
            //Google Analytics Tracking
            AppUtils.sendAnalyticsEvent(null, "SCREEN","Home-Screen","Open-Astroshop",0);
        } else {
            AppUtils.showSnackBar(this,coordinatorLayout,getResources().getString(R.string.internet_is_not_working));
        }
    }

    private void openAskAstrologer() {
        if (AppUtils.isConnectedWithInternet(this)) {
            Intent intent = new Intent(this, SubScreen.class);
            Bundle bundle = new Bundle();
            bundle.putString("URL", "http://www.vendor-site.example/mobile/astrologers.asp?src=10&utm_source=app&utm_medium=icon&utm_campaign=ks-home-icons");
            bundle.putInt("TYPE", 0);
            intent.putExtra("URLBUNDLE", bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_left, 0);
            //Google Analytics Tracking
            AppUtils.sendAnalyticsEvent(null, "SCREEN","Home-Screen","Open-Ask-Our-Astrologer",0);
        } else {
            AppUtils.showSnackBar(this,coordinatorLayout,getResources().getString(R.string.internet_is_not_working));
        }
    }

    private void changeLanguage() {
        showLanguageDialog();
    }

    /**
     * Opens OurOtherProducts directly instead of SubScreen, but is still gated on connectivity.
     */
    private void openOurProducts() {
        if (AppUtils.isConnectedWithInternet(this)) {
            Intent intent = new Intent(this, OurOtherProducts.class);
            startActivity(intent);
            overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            //Google Analytics Tracking
            AppUtils.sendAnalyticsEvent(null, "SCREEN","Home-Screen","Open-Our-Products",0);
        } else {
            AppUtils.showSnackBar(this,coordinatorLayout,getResources().getString(R.string.internet_is_not_working));
        }
    }

    private void requestStoragePermission() {
        // A true result from checkStoragePermission leads straight to onStoragePermissionGranted;
        // otherwise the grant is expected later through onRequestPermissionsResult with code 2501.
        if (AppUtils.checkStoragePermission(this, this, 2501)) AppUtils.onStoragePermissionGranted(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty results, as when a request is interrupted, are ignored. A grant for 2501 runs the
        // granted handler. Any other outcome where the system no longer offers a rationale for the
        // first permission, as after a denial with don't-ask-again, stores
        // STORAGE_PERMISSTION_SETTING as true.
        if (grantResults != null && grantResults.length > 0) {
            if ((requestCode == 2501) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) AppUtils.onStoragePermissionGranted(this);
            else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                AppUtils.saveBooleanPreference(this, "STORAGE_PERMISSTION_SETTING", true);
            }
        }
    }

    // shows the ads on the screen.
    @Override
    protected void onResume() {
        super.onResume();
        // The banner is reattached on each resume because onPause detaches it.
        showAdBanner();
    }

	private void showAdBanner()
	{
		try{
			// Clearing first keeps a second copy of the banner from piling into this layout.
			advLayout.removeAllViews();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		try {
            // The banner is a static view shared through BaseActivity and created on first need. A
            // View can have only one parent, so addView throws if another screen still holds it;
            // that exception is caught and printed.
            if (BaseActivity.bannerAdView  == null ) createBannerAd();
            advLayout.addView(BaseActivity.bannerAdView);
        } catch (Exception e) {
			e.printStackTrace();
		}         
    }
    
    private void promptLanguageChoice() {
        showLanguageDialog();
    }

    private void showLanguageDialog() {

        String[] langs;
        // Below Ice Cream Sandwich a different string array is offered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            langs = getResources().getStringArray(R.array.hindiEnglish);
        } else {
            langs = getResources().getStringArray(R.array.english);
        }
        // English is preselected unless the display name of the current locale's language equals
        // one of the fixed strings below. The dialog's item index is compared directly with these
        // AppConstants values, so each constant doubles as a position in langs.
        int selectedRadioButton = AppConstants.ENGLISH;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String activeLanguage = getApplicationContext().getResources().getConfiguration().locale.getDisplayLanguage();
        if (activeLanguage.equals("\u0ba4\u0bae\u0bbf\u0bb4\u0bcd")) {
            selectedRadioButton = AppConstants.TAMIL;
        } else if (activeLanguage.equals("English")) {
            selectedRadioButton = AppConstants.ENGLISH;
        } else if (activeLanguage.equals("\u0939\u093f\u0928\u094d\u0926\u0940")) {
            selectedRadioButton = AppConstants.HINDI;
        } else if (activeLanguage.equals("\u09ac\u09be\u0982\u09b2\u09be")) {
            selectedRadioButton = AppConstants.BANGLA;
        }
        // Seeding the shared field means that pressing Choose without tapping an item reapplies
        // the preselected language.
        selectedLanguage = selectedRadioButton;
        builder.setTitle(getResources().getString(R.string.choose_lang_title));
        builder.setSingleChoiceItems(langs, selectedRadioButton,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only records the tapped index; nothing is applied until Choose is
                        // pressed.
                        selectedLanguage = id;
                    }
                });
        builder.setPositiveButton(getResources().getString(R.string.choose),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Each branch sets LANGUAGE_TYPE and LANGUAGE_CODE, switches the
                        // application locale, saves the code and logs the choice. For example,
                        // picking the Bangla entry sets LANGUAGE_CODE to BANGLA and the locale
                        // language to bn, since Locale lowercases the code. An index that matches
                        // no branch leaves LANGUAGE_CODE as it was, yet the activity still
                        // restarts.
                        if(selectedLanguage == AppConstants.TAMIL) {
                            AppConstants.LANGUAGE_TYPE = AppConstants.LANGUAGE_TYPE_DEFAULT;
                            AppConstants.LANGUAGE_CODE = AppConstants.TAMIL;
                            Locale locale = new Locale("TA");
                            MyApplication.getInstance().setLocale(locale);
                            AppUtils.saveLanguageCode(HomeScreen.this, AppConstants.LANGUAGE_CODE);
                            //Google Analytics Tracking
                            AppUtils.sendAnalyticsEvent(null, "SCREEN","Open-Choose-Language","Choose-TAMIL",0);
                        } else if(selectedLanguage == AppConstants.ENGLISH) {
                            AppConstants.LANGUAGE_TYPE = AppConstants.LANGUAGE_TYPE_DEFAULT;
                            AppConstants.LANGUAGE_CODE = AppConstants.ENGLISH;
                            Locale locale = new Locale("EN");
                            MyApplication.getInstance().setLocale(locale);
                            AppUtils.saveLanguageCode(HomeScreen.this, AppConstants.LANGUAGE_CODE);
                            //Google Analytics Tracking
                            AppUtils.sendAnalyticsEvent(null, "SCREEN","Open-Choose-Language","Choose-English",0);
                        } else if(selectedLanguage == AppConstants.HINDI) {
                            // Hindi is the only branch guarded by a locale check and the only one
                            // given its own LANGUAGE_TYPE.
                            if (!isHindiUnsupported()) {
                                AppConstants.LANGUAGE_TYPE = AppConstants.LANGUAGE_TYPE_HINDI;
                                AppConstants.LANGUAGE_CODE = AppConstants.HINDI;
                                Locale locale = new Locale("HI");
                                MyApplication.getInstance().setLocale(locale);
                                AppUtils.saveLanguageCode(HomeScreen.this, AppConstants.LANGUAGE_CODE);
                                //Google Analytics Tracking
                                AppUtils.sendAnalyticsEvent(null, "SCREEN","Open-Choose-Language","Choose-Hindi",0);
                            } else {
                                // When Hindi is unavailable nothing changes and the screen stays,
                                // so the warning is seen.
                                AppUtils.showSnackBar(HomeScreen.this,coordinatorLayout,"Sorry, Your device does not support Hindi!");
                                return;
                            }
                        }
                        else if(selectedLanguage == AppConstants.BANGLA) {
                            AppConstants.LANGUAGE_TYPE = AppConstants.LANGUAGE_TYPE_DEFAULT;
                            AppConstants.LANGUAGE_CODE = AppConstants.BANGLA;
                            Locale locale = new Locale("BN");
                            MyApplication.getInstance().setLocale(locale);
                            AppUtils.saveLanguageCode(HomeScreen.this, AppConstants.LANGUAGE_CODE);
                            //Google Analytics Tracking
                            AppUtils.sendAnalyticsEvent(null, "SCREEN","Open-Choose-Language","Choose-BANGLA",0);
                        }

                        // Runs after the branch above has set LANGUAGE_CODE.
                        applyLanguage(AppConstants.LANGUAGE_CODE);
                        // onCreate of the new instance reads the code saved above back into
                        // LANGUAGE_CODE.
                        restartActivity(); // to apply changes
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.Cancel),
                new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog; selectedLanguage keeps the last tap but is
                    // reseeded the next time the dialog opens.
                    public void onClick(DialogInterface dialog, int id) {}
                });
        AlertDialog mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    private boolean isHindiUnsupported() {
        // Returns true unless some available locale has the language hi, in any letter case. The
        // loop keeps scanning after a match, which does not change the result, and an empty locale
        // list yields true.
        boolean retVal = true;
        Locale[] locales = Locale.getAvailableLocales();
        for (int i = 0; i < locales.length; i++) {
            if (locales[i].getLanguage().equalsIgnoreCase(
                    "hi")) {
                retVal = false;
            }
        }
        return retVal;
    }

    private void restartActivity() {
        // A new HomeScreen is started and this one is finished, so the layout and strings are
        // rebuilt under the new locale.
        startActivity(new Intent(getApplicationContext(), HomeScreen.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    private void applyLanguage(int langCode) {
        // The current language from AppUtils and the new code are passed together to
        // LanguageSaver, using the application context.
        String currentLanguage = AppUtils.getCurrentLanguage(this);
        LanguageSaver languageSaver = new LanguageSaver();
        languageSaver.saveLanguage(this.getApplicationContext(), currentLanguage, langCode);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A rate dialog still showing when the screen stops is dismissed here; the printed lines
        // only log which case ran.
        if(RateDialog.isShowing(this)){
            RateDialog.dismiss(this);
            System.out.println(" DISMISSSEEEDDDD");
        }else{
            System.out.println(" NOTSHOWINGDIALOGGGGGGGGGGgggg");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaching the shared banner here frees it to be added to another screen's layout.
        advLayout.removeAllViews();
    }

    private void showRateDialog() {
        // The rate dialog is offered only when online, with three string resources for its texts.
        if(AppUtils.isConnectedWithInternet(this)){
            RateDialog.show(this, getString(R.string.app_mainheading_text_kundali),
                    getString(R.string.app_subheading_text_kundali),
                    getString(R.string.app_subchild_text_kundali));
            //Google Analytics Tracking
            AppUtils.sendAnalyticsEvent(null, "SCREEN","Home-Screen","Rate-App",0);
	    }else{
            AppUtils.showSnackBar(this,coordinatorLayout,getResources().getString(R.string.internet_is_not_working));
	    }
    }
}
