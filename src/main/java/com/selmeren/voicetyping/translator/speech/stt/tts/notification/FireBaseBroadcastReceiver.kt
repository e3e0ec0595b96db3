/*
 * Receives a broadcast, logs and prints every extra, then copies the title, body, show and image
 * extras into the private "SelmeRen" preferences under notification keys.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class FireBaseBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val dataBundle = intent.extras
        // With no extras, nothing is logged or stored.
        if (dataBundle != null) {
            for (key in dataBundle.keySet()) {
                Log.e("this_", "dataBundle: "+ key +" : " + dataBundle[key])
                val value = "key_"+key+"dddd_"+dataBundle[key]
                println(value)
            }
             val preferences = context.getSharedPreferences(
                    "SelmeRen",
                    Context.MODE_PRIVATE
            )
            val editor=preferences.edit()
            try {
                // getString gives null for a missing key, and putString with null removes that
                // preference.
                editor.putString("notificationTitle",dataBundle.getString("title"))
                  editor.putString("notificationDetails",dataBundle.getString("body"))
                  editor.putString("notificationShow",dataBundle.getString("show"))
                  editor.putString("notificationImage",dataBundle.getString("image"))
                // apply writes in the background, saving all four values together in one edit.
                editor.apply()
            }catch (e:Exception){
                Log.e("Notification Data Wrong",e.toString())
            }
        }
    }
}
