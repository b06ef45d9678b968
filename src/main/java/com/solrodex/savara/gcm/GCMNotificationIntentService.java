/*
 * Runs on the IntentService worker thread: reads the message text from the intent extras, posts it
 * as an expandable notification that opens SplashScreenActivity, then releases the wake lock
 * GcmBroadcastReceiver took when starting it.
 */
package com.solrodex.savara.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.solrodex.savara.R;
import com.solrodex.savara.activity.SplashScreenActivity;

public class GCMNotificationIntentService extends IntentService {

	public static final String TAG = "GCMNotificationIntentService";
	public static int NOTIFICATION_ID = 1;
	private NotificationManager mNotificationManager;
	NotificationCompat.Builder builder;

	public GCMNotificationIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Expects extras carrying Config.MESSAGE_KEY; the wake lock is released only after the
		// notification is posted, so the device stays awake until then.
		sendNotification(intent.getExtras().getString(Config.MESSAGE_KEY));
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	private void sendNotification(String msg) {
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, SplashScreenActivity.class), 0);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.ic_notf_cranent);
        } else {
            builder.setSmallIcon(R.drawable.ic_notf_cranent);
        }

		builder.setContentTitle("Webfarm");            
		// BigTextStyle shows the whole message when expanded, while setContentText gives the
		// one-line collapsed view.
		builder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
        builder.setAutoCancel(true);
        builder.setContentText(msg);
        builder.setContentIntent(contentIntent);
        mNotificationManager.cancel(NOTIFICATION_ID);
		// Each call posts under a new ID from the static counter, so successive messages appear as
		// separate notifications.
		mNotificationManager.notify(NOTIFICATION_ID++,builder.build());

	}
}
