/*
 * Shows a dialog with the stored notification title and details. The close icon only dismisses it,
 * while the view icon dismisses it and then opens the Notification activity.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.notification

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.activities.Notification
import com.selmeren.voicetyping.translator.speech.stt.tts.database.SharedPreferenceData

/**
 * The Activity is kept so preferences can be read and the next screen started from it.
 */
class NotificationDialog (private val context: Activity) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before findViewById, which otherwise finds none of these views.
        setContentView(R.layout.notification_dialog)

        val notificationTitle = findViewById<TextView>(R.id.notificationTitle)
        notificationTitle.text=SharedPreferenceData.getNotificationTitle(context)

        val notificationDetails = findViewById<TextView>(R.id.notificationDetails)
        notificationDetails.text=SharedPreferenceData.getNotificationDetails(context)
        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }

        findViewById<ImageView>(R.id.viewNotification).setOnClickListener {
            // Dismissing first means the dialog is gone when the user comes back to this activity.
            dismiss()
            context.startActivity(Intent(context,Notification::class.java))
        }
    }
}
