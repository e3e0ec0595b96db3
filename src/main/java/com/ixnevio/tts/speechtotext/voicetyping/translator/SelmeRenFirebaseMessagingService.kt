/*
 * Turns each incoming push message that carries a notification payload into a local notification.
 * The data key "activityName" picks which screen or store page a tap opens, and that intent gets
 * an isFromNotification extra and is wrapped in a PendingIntent. The builder is filled from the
 * payload's title and body. If the payload has an image URL, Glide loads it as a bitmap into a
 * NotificationImageTarget; otherwise a channel is created and the notification is posted here.
 * Token refreshes are only logged.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.ixnevio.tts.speechtotext.voicetyping.translator.activities.SelmeRenActivity
import com.ixnevio.tts.speechtotext.voicetyping.translator.activities.SplashActivity
import com.zipoapps.premiumhelper.ui.premium.PremiumOfferingActivity as PremiumScreen
import dc.NotificationImageTarget
import androidx.core.app.NotificationCompat
import java.util.UUID

class SelmeRenFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Rebuilt on every message but kept between calls, so it holds the intent of the most recent
     * message and stays null until the first one arrives.
     */
    var notificationIntent: Intent? = null
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.e("TAG", "onMessageReceived: " )
        val remoteDataNotification = remoteMessage.notification
        // Data-only messages have no notification payload, so they fall through and show nothing.
        if (remoteDataNotification != null) {
            val data = remoteMessage.data
            var activityName: String? = data["activityName"]
            // A missing activityName key counts as "main", so a notification without that key
            // opens SelmeRenActivity.
            activityName = if (activityName == null) "main" else activityName
            Log.e("TAG", "onMessageReceived: activityName is => $activityName")
            when (activityName) {
                "main" -> {
                    notificationIntent = Intent(this, SelmeRenActivity::class.java)
                }
                "splash" -> {
                    notificationIntent = Intent(this, SplashActivity::class.java)
                }
                "update" -> {
                    // Opens the store listing for this package through ACTION_VIEW, so whichever
                    // app resolves the link handles it rather than an in-app screen.
                    val appPackageName =
                        "com.ixnevio.tts.speechtotext.voicetyping.translator"
                    notificationIntent =
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName"))
                }
                "subscription" -> {
                    notificationIntent = Intent(this, PremiumScreen::class.java)
                }
                else -> {
                    // Any unrecognised activityName, for example "settings", opens SplashActivity
                    // just as "splash" does.
                    notificationIntent = Intent(this, SplashActivity::class.java)
                    Log.e("TAG", "isFromNotification set => : true " )
                }
            }
            // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP finishes
            // activities above an existing instance of the target in its task.
            notificationIntent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            val bundle = Bundle()
            // Lets the opened screen tell that it was launched from a tap on this notification.
            bundle.putBoolean("isFromNotification", true)
            notificationIntent?.putExtras(bundle)
            // With request code 0 and FLAG_UPDATE_CURRENT, a matching pending intent is reused and
            // its extras are replaced; FLAG_IMMUTABLE is required for apps targeting Android 12
            // and above.
            val pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            val title = remoteDataNotification.title ?: getString(R.string.app_name)
            // A new random id per message, so every notification gets its own channel id.
            val channelId: String = UUID.randomUUID().toString()


            val defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationBuilder: NotificationCompat.Builder =
                NotificationCompat.Builder(this, channelId)
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
            notificationBuilder.setContentTitle(title)
            notificationBuilder.setContentText(remoteDataNotification.body)
            notificationBuilder.setAutoCancel(true)
            notificationBuilder.setSound(defaultUri)
            notificationBuilder.setContentIntent(pendingIntent)
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)
            val notificationManager: NotificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Stays null unless an image URL is present, and the null check below uses it to
            // decide which path handles the notification.
            var target: NotificationImageTarget? = null
            var url = remoteDataNotification.imageUrl
            if (url != null) {
                val bitmapRequest =
                    Glide.with(this).asBitmap()
                        .load(Uri.parse(remoteDataNotification.imageUrl.toString()))
                target =
                    NotificationImageTarget(notificationBuilder, channelId, notificationManager)
                bitmapRequest.into(target)
            }
            // Only the no-image path creates the channel (Android 8.0+) and notifies here; with an
            // image, the builder, channel id and manager go to the Glide target instead.
            if (target == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) notificationManager.createNotificationChannel(
                    NotificationChannel(
                        channelId,
                        "Channel human readable title",
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                )
                // The fixed id 0 means a later notification posted here replaces an earlier one
                // that is still showing.
                notificationManager.notify(0, notificationBuilder.build())
            }
        }
    }

    override fun onNewToken(token: String) {
        Log.d("TAG", "Refreshed token: $token")
    }

}
