@file:JvmName("ViewHelpers")

package com.selmeren.voicetyping.translator.speech.stt.tts.util

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import com.selmeren.voicetyping.translator.speech.stt.tts.R

/**
 * Shows the drawable named after name: a language ("Chinese Simplified" is chinese_simplified), a
 * menu key or a phrase-book category. A name with no drawable leaves the image as it is.
 */
fun setImage(context: Context, name: String, imageView: ImageView) {
    val key = name.trim().lowercase().replace(Regex("[^a-z0-9]+"), "_").trim('_')
    val id = context.resources.getIdentifier(key, "drawable", context.packageName)
    if (id != 0) imageView.setImageResource(id)
}

@JvmName("setImageExt")
fun Context.setImage(name: String, imageView: ImageView) = setImage(this, name, imageView)

fun showToast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

@JvmName("showToastExt")
fun Context.showToast(message: String) = showToast(this, message)

/** The exit dialog of the back key: "Exit" closes the app (host and the screens below it), "Stay" keeps it. */
fun showDialogOnBackPress(activity: Activity, inflater: LayoutInflater, drawer: DrawerLayout, host: Activity) {
    val view = inflater.inflate(R.layout.exit_dialog, null)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    view.findViewById<Button>(R.id.exitYes)!!.setOnClickListener {
        dialog.dismiss()
        host.finishAffinity()
    }
    view.findViewById<Button>(R.id.exitNo)!!.setOnClickListener { dialog.dismiss() }
    dialog.show()
}

@JvmName("showDialogOnBackPressExt")
fun Activity.showDialogOnBackPress(inflater: LayoutInflater, drawer: DrawerLayout, host: Activity) =
    showDialogOnBackPress(this, inflater, drawer, host)
