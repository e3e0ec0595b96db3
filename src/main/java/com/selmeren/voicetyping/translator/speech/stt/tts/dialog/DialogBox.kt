/*
 * Dialog with two seek bars that adjust the shared pitch and speed values held in Constants.
 * onCreate fills each bar from the current Constants value, then attaches listeners that write
 * every change back to Constants and save it through SharedPreferenceData, with the activity as
 * context. The saved pitch ranges from 0.1 to 2.0 and the saved speed from 0.1 to 1.0, in steps of
 * 0.1.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.SeekBar
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants
import com.selmeren.voicetyping.translator.speech.stt.tts.database.SharedPreferenceData

class DialogBox(val activity: Activity) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_layout)
        // Progress is stored as the value times ten, so pitch 1.0 shows as progress 10. It is set
        // before max while the default max still applies. Setting max to 20 then clamps it. The
        // keys move pitch by 0.2 and speed by 0.1.
        findViewById<SeekBar>(R.id.pitchSeekBar).progress = (Constants.pitch * 10).toInt()
        findViewById<SeekBar>(R.id.pitchSeekBar).max =20
        findViewById<SeekBar>(R.id.pitchSeekBar).keyProgressIncrement = 2
        findViewById<SeekBar>(R.id.speechSeekbar).progress = (Constants.speed * 10).toInt()
        findViewById<SeekBar>(R.id.speechSeekbar).max =10
        findViewById<SeekBar>(R.id.speechSeekbar).keyProgressIncrement = 1

        // The listeners are attached only after the initial progress is set, so opening the dialog
        // saves nothing. fromUser is ignored, so any later change is written at once, whether it
        // comes from touch or from a key.
        findViewById<SeekBar>(R.id.pitchSeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress 0 would give a pitch of 0, so it is raised to 0.1, the same value as
                // progress 1. Progress 15 gives 1.5.
                if (progress == 0) {
                    Constants.pitch = 0.1f
                } else {
                    Constants.pitch = progress / 10f
                }
                SharedPreferenceData.setPitch(activity, Constants.pitch)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        findViewById<SeekBar>(R.id.speechSeekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Speed uses the same mapping as pitch. Progress 7 gives 0.7, and 0 becomes 0.1.
                if (progress == 0) {
                    Constants.speed = 0.1f
                } else {
                    Constants.speed = progress / 10f
                }
                SharedPreferenceData.setSpeed(activity, Constants.speed)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }
}
