package dc

import android.app.NotificationChannel
import android.app.NotificationManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.core.app.NotificationCompat
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Posts a push's notification once Glide has its picture: shown large and expanded. Without the
 * picture the notification is posted as it is. The channel is the one the builder names.
 */
class NotificationImageTarget(
    private val builder: NotificationCompat.Builder,
    private val channelId: String,
    private val manager: NotificationManager
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        builder.setLargeIcon(resource).setStyle(NotificationCompat.BigPictureStyle().bigPicture(resource))
        post()
    }

    override fun onLoadFailed(errorDrawable: Drawable?) = post()

    override fun onLoadCleared(placeholder: Drawable?) {}

    private fun post() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT))
        }
        manager.notify(0, builder.build())
    }
}
