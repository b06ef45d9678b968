/*
 * Robolectric tests that push messages become notifications and that tapping one opens
 * SplashScreenActivity. They cover two ways in: messages handed to FCMNotificationIntentService,
 * and a GCM RECEIVE broadcast that must start GCMNotificationIntentService. Posted notifications
 * are read back from the shadow NotificationManager.
 */
package com.solrodex.savara.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.solrodex.savara.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Read again on each call, so it includes notifications posted since the last one.
     */
    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Only the target class of the PendingIntent's saved intent is checked, not its flags or
     * extras.
     */
    private static void opensSplash(Notification notification) {
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), opened.getComponent().getClassName());
    }

    /**
     * Builds a message with a notification block: gcm.n.e set to "1" flags it as one, and the
     * gcm.n.title and gcm.n.body keys carry the title and text.
     */
    private static RemoteMessage message(String title, String body) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", body);
        return new RemoteMessage(bundle);
    }

    @Test
    public void eachFirebaseMessageIsPostedAsItsOwnNotificationWithOrWithoutANotificationBlock() {
        FCMNotificationIntentService service = Robolectric.setupService(FCMNotificationIntentService.class);
        service.onMessageReceived(message("New task", "Soil testing starts Monday"));
        service.onMessageReceived(message("Reminder", "Send the photos"));
        // Two notifications, not one, so the second was not posted under the first one's id, which
        // would have replaced it.
        assertEquals(2, posted().size());
        Notification first = posted().get(0);
        assertEquals("New task", shadowOf(first).getContentTitle().toString());
        assertEquals("Soil testing starts Monday", shadowOf(first).getContentText().toString());
        opensSplash(first);

        Bundle data = new Bundle();
        data.putString(Config.MESSAGE_KEY, "Rain expected, cover the seedlings");
        // A data-only message has no notification block, so the text must come from the
        // Config.MESSAGE_KEY entry; it becomes the third notification.
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals("Rain expected, cover the seedlings", shadowOf(posted().get(2)).getContentText().toString());
    }

    @Test
    public void aGcmBroadcastIsPostedWithItsMessage() {
        // Category and package are set to the app's own, so only the app's receiver for this
        // action gets it.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra(Config.MESSAGE_KEY, "Meeting at the panchayat office"));
        // Runs the pending broadcast so the receiver can start the service.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMNotificationIntentService.class.getName(), started.getComponent().getClassName());

        // Robolectric records started services without running them, so the test builds the
        // service from the same intent and calls onHandleIntent itself.
        Robolectric.buildIntentService(GCMNotificationIntentService.class, started).create().get().onHandleIntent(started);
        Notification notification = posted().get(0);
        assertEquals("Meeting at the panchayat office", shadowOf(notification).getContentText().toString());
        opensSplash(notification);
        // The latest wake lock must be released once the message has been handled.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
