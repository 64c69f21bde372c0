/*
 * Turns each incoming push message into a system notification that opens the splash screen when
 * tapped. The notification's title and text come from the message's notification payload. The
 * notification is built with the channel id from resources and is posted under an id taken from
 * the current time.
 */
package net.syvonix.loolookids.fcm

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.Date
import net.syvonix.loolookids.R
import net.syvonix.loolookids.ui.splash.SplashActivity

class MyFirebaseMessagingService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // A message without a notification payload still produces a notification, just with an
        // empty title and body.
        val title = message.notification?.title ?: ""
        val body = message.notification?.body ?: ""

        // On Android O and later the channel decides sound and importance, so this id must name an
        // existing channel.
        val builder = NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
        builder.setSmallIcon(R.drawable.ic_stat)
        builder.setContentTitle(title)
        builder.setContentText(body)
        builder.setAutoCancel(true)
        builder.priority = NotificationCompat.PRIORITY_DEFAULT
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(body))

        // Before Android O there are no channels, so sound, vibration and lights are requested
        // directly on the notification.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
        }

        val nextIntent = Intent(this, SplashActivity::class.java)
        nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Request code 0 and FLAG_UPDATE_CURRENT mean every notification reuses one pending
        // intent. FLAG_IMMUTABLE is added from API 23 (M) onward.
        builder.setContentIntent(PendingIntent
            .getActivity(this, 0, nextIntent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT))

        val notification = builder.build()
        with(getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager){
            // The millisecond clock is truncated to Int, so messages arriving at different moments
            // usually get distinct ids and do not replace each other.
            notify(Date().time.toInt(), notification)
        }
    }
}
