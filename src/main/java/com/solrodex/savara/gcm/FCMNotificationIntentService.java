/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification that opens
 * SplashScreenActivity when tapped. onMessageReceived takes the text from the notification block
 * or, failing that, from the data entry under Config.MESSAGE_KEY. It then creates the channel on
 * Android O and later, builds the notification, and posts it under the static NOTIFICATION_ID
 * counter, which rises by one per message.
 */
package com.solrodex.savara.gcm;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioAttributes;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.solrodex.savara.R;
import com.solrodex.savara.activity.SplashScreenActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Objects;

@SuppressLint("Registered")
public class FCMNotificationIntentService extends FirebaseMessagingService {
    public static final String TAG = "FCMNotificationIntentService";
    /**
     * Shared by every instance in the process and back to 1 after a process restart; each message
     * takes the current value, so the first uses 1 and the next 2, and earlier notifications stay
     * shown.
     */
    public static int NOTIFICATION_ID = 1;
    public FCMNotificationIntentService() {
        super();
    }

    @Override
    public void onNewToken(String s) {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        String id = getApplicationContext().getPackageName();
        // A message with no notification block carries its text in its data, as the GCM one does.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String textBody = notification != null ? notification.getBody() : remoteMessage.getData().get(Config.MESSAGE_KEY);
        // Data-only messages carry no title, so the notification is built with a null title.
        String textTitle = notification != null ? notification.getTitle() : null;
        Intent i = new Intent(getApplicationContext(), SplashScreenActivity.class);
        PendingIntent intent = PendingIntent.getActivity(getApplicationContext(),
                101, i, 0);
        NotificationManager mNotifyMgr = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a notification shows only through a channel, and the id "222" here must
        // match the one given to the builder below; creating a channel that already exists does
        // not reset an importance the user changed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {


            new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            @SuppressLint("WrongConstant") NotificationChannel channel = new NotificationChannel("222", id,
                    NotificationManager.IMPORTANCE_HIGH);
            mNotifyMgr.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(getApplicationContext(), "222")
                        .setContentTitle(textTitle)
                        .setAutoCancel(true)
                        .setContentText(textBody).setContentIntent(intent);
        // Context.getDrawable(int) exists only from API 21, hence the check; older devices use the
        // launcher image as the small icon instead.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bitmap icon = ((BitmapDrawable) Objects.requireNonNull(getDrawable(R.mipmap.ic_launcher_webfarm))).getBitmap();
            builder.setLargeIcon(icon);
            builder.setSmallIcon(R.drawable.ic_notify);
            //noinspection deprecation
            builder.setColor(getResources().getColor(R.color.transparent));
        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher_webfarm);
        }
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        mNotifyMgr.cancel(NOTIFICATION_ID);
        // The post-increment hands the current ID to notify and only then advances the counter.
        mNotifyMgr.notify((NOTIFICATION_ID++), builder.build());
    }
}
