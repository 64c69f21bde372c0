/*
 * Gives the messaging service an intent shaped like an incoming notification message, with its
 * title and body in the gcm.n.* extras. The test then checks what the service posts through
 * NotificationManager: the single notification's title and text, its channel, and the intent its
 * content PendingIntent wraps.
 */
package net.syvonix.loolookids.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import java.util.List;

import net.syvonix.loolookids.ui.splash.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message shows a notification that opens the splash. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    @Test
    public void aPushMessagePostsANotificationThatOpensTheSplash() {
        // The messaging action and the gcm.n.title and gcm.n.body keys are where the Firebase
        // messaging service reads a notification payload from a delivered message.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("gcm.n.title", "New songs").putExtra("gcm.n.body", "Five new videos");
        // startCommand(0, 1) passes the push through onStartCommand, the way the system delivers a
        // message.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one notification; a duplicate posted for the same push fails here.
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("New songs", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Five new videos", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Posted on the channel the application creates, so it is shown.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // getSavedIntent returns the Intent the PendingIntent was built from, so its target can be
        // checked without sending it.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
    }
}
