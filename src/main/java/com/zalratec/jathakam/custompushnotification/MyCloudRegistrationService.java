/*
 * Obtains a push registration id when none is stored and records it. onStartCommand calls
 * registerIfNeeded, which reads the saved id and starts a RegisterTask only if that id is blank,
 * then stops the service. The task first asks InstanceID for a token and subscribes it to two
 * topics. If that path throws, it falls back to GoogleCloudMessaging.register. The id is saved
 * with a registration type of 1 or 0 for the two paths. When either path succeeds, onPostExecute
 * hands the id and the language code read in onPreExecute to LanguageSaver.
 */
package com.zalratec.jathakam.custompushnotification;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.zalratec.jathakam.utils.AppConstants;
import com.zalratec.jathakam.utils.AppUtils;
import com.zalratec.jathakam.utils.LanguageSaver;

/**
 * This class registers to google cloud messaging server.
 */
public class MyCloudRegistrationService extends Service {

	/**
	 * Shared between the service and RegisterTask: the task writes it on its background thread,
	 * and onPostExecute reads it again.
	 */
	String registrationId;
	GoogleCloudMessaging gcmInstance;
	String logTag = "MyCloudRegistrationService";
	String senderId = "YOUR_GCM_SENDER_ID";
	String gcmServerUrl = "http://gcm.stars-portal.example/GCM/GCMServices.aspx";


	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		registerIfNeeded();
		// We want this service to continue running until it is explicitly
		// stopped, so return sticky.
		return START_STICKY;
	}

	/**
	 * Starts registration when no registration id is stored yet.
	 */

	private void registerIfNeeded() {
		try {
			registrationId = AppUtils.getRegistrationId(getApplicationContext());
			// trim makes a whitespace-only id count as missing. Any exception from reading the id
			// is swallowed, so stopSelf below still runs.
			if (registrationId.trim().length() == 0) {
				RegisterTask registerTask = new RegisterTask();
				registerTask.execute(null, null, null);
			}
		} catch (Exception e) {
		}

		// Runs as soon as the task is queued, without waiting for its result.
		stopSelf();
	}

	// Gets a token from InstanceID, falling back to the GoogleCloudMessaging registration
	class RegisterTask extends AsyncTask<String, Void, Void> {
		boolean succeeded = true;
		int languageCode = AppConstants.ENGLISH;

		@Override
		protected Void doInBackground(String... params) {

			try {
				InstanceID instanceID = InstanceID
						.getInstance(MyCloudRegistrationService.this);
				registrationId = instanceID
						.getToken(senderId, "GCM", null);
				AppUtils.saveRegistrationId(getApplicationContext(),
						registrationId);
				try {
					// A failed topic subscription is only logged and does not stop registration
					// type 1 from being saved.
					AppUtils.subscribeToTopic(registrationId, "Jathakam_ALL",
							MyCloudRegistrationService.this);
					AppUtils.subscribeToTopic(registrationId, "Jathakam_V3", MyCloudRegistrationService.this);
				} catch (Exception e) {
					Log.e("Exception", String.valueOf(e.getMessage()));
				}
				AppUtils.saveIntPreference(getApplicationContext(),
						AppConstants.REGISTRATION_TYPE_KEY, 1);
			} catch (Exception e) {
				// Reset because the primary path failed. Only a successful fallback sets it back
				// to true, and this flag decides whether onPostExecute saves anything.
				succeeded = false;
				try {
					if (gcmInstance == null) {
						gcmInstance = GoogleCloudMessaging
								.getInstance(getApplicationContext());
					}
					registrationId = gcmInstance
							.register(new String[]{senderId});
					AppUtils.saveRegistrationId(getApplicationContext(),
							registrationId);
					succeeded = true;

					AppUtils.saveIntPreference(getApplicationContext(),
							AppConstants.REGISTRATION_TYPE_KEY, 0);
				} catch (Exception e1) {
					succeeded = false;
				}
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			languageCode = AppUtils
					.getLanguageCode(MyCloudRegistrationService.this
							.getApplicationContext());
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (succeeded) {
				LanguageSaver saver = new LanguageSaver();
				saver.save(getApplicationContext(),
						registrationId, languageCode);
			}
		}
	}
}
