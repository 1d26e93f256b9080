/*
 * Sets up process-wide state when the app starts: a static reference to itself, one banner AdView
 * built from the application context with an ad request already sent, and the app analytics
 * tracker. getTracker creates a Google Analytics tracker lazily for each TrackerType and caches it
 * in a map. setLocale switches the default locale and the base context's resources; HomeScreen
 * calls it when the user picks a language.
 */
package com.zalratec.jathakam.act;

import android.app.Application;
import android.content.res.Configuration;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.zalratec.jathakam.utils.AppConstants;

import java.util.HashMap;
import java.util.Locale;

public class MyApplication extends Application {

	public enum TrackerType {APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER};
	HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();
	/**
	 * Set in onCreate; getInstance returns null until then.
	 */
	private static MyApplication instance;
    static AdView adView = null;
	 public static MyApplication getInstance() {
	        return instance;
	    }

    public static AdView getAdView(){
        return adView;
    }
    /**
     * Synchronized so that two threads asking for the same type cannot both create a tracker;
     * every type is built with the same tracking id and the same exception, advertising id and
     * activity tracking settings.
     */
    public synchronized Tracker getTracker(TrackerType trackerId) {
        if (!trackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.enableAutoActivityReports(this);
            Tracker tracker = analytics.newTracker("UA-XXXXXXXX-X");
            tracker.enableExceptionReporting(true);
            tracker.enableAdvertisingIdCollection(true);
            tracker.enableAutoActivityTracking(true);

            trackers.put(trackerId, tracker);
        }
        return trackers.get(trackerId);
    }

	  /*----Method to Set current locale----*/
	public void setLocale(Locale locale) {
    	// The default locale changes for the whole process, and then a fresh Configuration holding
    	// that locale is pushed into the base context's resources.
    	Locale.setDefault(locale);
    	Configuration config = new Configuration();
    	config.locale = locale;
    	getBaseContext().getResources()
    		.updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
    }
	private boolean initialized = false;

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
    }
	
	//When application launch first time
	@Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Built with the application context so the view is not tied to any activity; loadAd
        // starts the request now, before any screen shows the banner.
        adView   = new AdView(getApplicationContext());
        adView.setAdUnitId(AppConstants.AD_UNIT_ID);
        adView.setAdSize(AdSize.BANNER);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        getTracker(TrackerType.APP_TRACKER); // Initialize Application Tracker
    }
	
	@Override
    public void onLowMemory() {
        super.onLowMemory();
    }

	//When Application Close
	 @Override
	 public void onTerminate() {
		 super.onTerminate();
	 }
}
