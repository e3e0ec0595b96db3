package com.selmeren.voicetyping.translator.speech.stt.tts.dialog

import android.app.Dialog
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.model.AudioFileEntity
import java.io.File

/**
 * Dialog that plays the recording at audioFile.filePath from the start. The stop button ends the
 * playback and dismisses the dialog.
 */
class AudioPlay(context: Context, private val audioFile: AudioFileEntity) : Dialog(context) {

    private lateinit var mediaPlayer: MediaPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.play_sound_dialoag)
        findViewById<ImageView>(R.id.stopButton).setOnClickListener {
            if (::mediaPlayer.isInitialized) mediaPlayer.release()
            dismiss()
        }
        playAudio()
        // Called after playAudio so that mediaPlayer has been assigned before the play button can
        // be tapped.
        playPauseAudio()
    }
    private fun playPauseAudio() {
        findViewById<ImageView>(R.id.playButton).setOnClickListener {
            // One button toggles playback. Its icon shows the action the next tap will take: pause
            // while playing, play while paused. Without a file there is no player, and nothing to do.
            if (!::mediaPlayer.isInitialized) return@setOnClickListener
            if (mediaPlayer.isPlaying) {
                findViewById<ImageView>(R.id.playButton).setImageResource(R.drawable.play_audio)
                mediaPlayer.pause()
                findViewById<LottieAnimationView>(R.id.lottieView).pauseAnimation()

            } else {
                findViewById<ImageView>(R.id.playButton).setImageResource(R.drawable.pause_audio)
                mediaPlayer.start()
                findViewById<LottieAnimationView>(R.id.lottieView).playAnimation()
            }
        }
    }

    private fun playAudio() {
        val file = File(audioFile.filePath)
        // Playback is set up only when a file exists at filePath.
        if (file.exists()) {
            val uri: Uri = Uri.fromFile(file)
            // create() returns the player already prepared, so it starts here.
            mediaPlayer = MediaPlayer.create(context, uri)
            mediaPlayer.start()
            findViewById<ImageView>(R.id.playButton).setImageResource(R.drawable.pause_audio)
            // After playback ends, the icon goes back to play. The next tap calls start() again.
            mediaPlayer.setOnCompletionListener {
                findViewById<LottieAnimationView>(R.id.lottieView).pauseAnimation()
                findViewById<ImageView>(R.id.playButton).setImageResource(R.drawable.play_audio)
            }
        }
    }
}
