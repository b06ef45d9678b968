/*
 * Sends each received broadcast on to GCMNotificationIntentService in the same package, starting
 * it under a wake lock that the service releases when it finishes.
 */
package com.solrodex.savara.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ComponentName comp = new ComponentName(context.getPackageName(),
				GCMNotificationIntentService.class.getName());

		startWakefulService(context, (intent.setComponent(comp)));
		// Marks an ordered broadcast as handled.
		setResultCode(Activity.RESULT_OK);
	}

}
