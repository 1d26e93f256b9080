package com.zalratec.jathakam.custompushnotification;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.zalratec.jathakam.utils.AppUtils;

/**
 * Listens for InstanceID token refreshes.
 */
public class MyInstanceIDListenerService extends InstanceIDListenerService {

	/**
	 * Clears the stored registration id and starts registration again.
	 */
	@Override
	public void onTokenRefresh() {

		try {
			AppUtils.saveRegistrationId(getApplicationContext(),
					"");
			Intent intent = new Intent(this, MyCloudRegistrationService.class);
			startService(intent);
		} catch (Exception e) {
			Log.e("Exception", String.valueOf(e.getMessage()));
		}

	}
}
