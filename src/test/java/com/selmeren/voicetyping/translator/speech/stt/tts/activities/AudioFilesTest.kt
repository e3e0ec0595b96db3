/*
 * Drives the AudioFiles screen under Robolectric against .wav files written into the app's
 * external files folder. It checks listing order, playback in the AudioPlay dialog, sharing,
 * deletion of one, checked or all files, and the refresh after the screen comes back to the
 * foreground. Each test first writes its files with saved(), then builds the activity with open()
 * and reads rows by binding view holders by hand through row() and names(). Before each test setUp
 * grants the storage permissions and clears FileProvider's root cache, and the same clear runs
 * again after each test.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.Manifest
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.dialog.AudioPlay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/** The audio files that the conversation's speech leaves in getExternalFilesDir("/")/Speak And Translate. */
@RunWith(RobolectricTestRunner::class)
class AudioFilesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Built from the same external files dir and subfolder the screen lists, so files written here
     * are the ones it shows.
     */
    private val folder = File("${app.getExternalFilesDir("/")!!.absolutePath}/Speak And Translate")

    @Before
    fun setUp() {
        // Granted before any activity is built, so open() finds both storage permissions already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Clearing here as well as in @After also drops roots cached before the first test of this
        // class ran.
        forgetSharingRoots()
    }

    /** FileProvider keeps the roots it has read in a static cache, while each test has its own storage. */
    @After
    fun forgetSharingRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /** A file named as SpeechText names what it saves: the utterance id, then the text. */
    private fun saved(id: Long, text: String): File = File(folder.apply { mkdirs() }, "${id}_$text.wav").apply {
        // The 64 bytes only make the file exist and be non-empty; ShadowMediaPlayer plays from the
        // media info registered below, not from these bytes.
        writeBytes(ByteArray(64))
        // MediaInfo(2000, 0) gives a 2000 ms duration and no preparation delay, keyed by this
        // file's Uri, so the player can be given this file as its data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(this)), ShadowMediaPlayer.MediaInfo(2000, 0))
    }

    /**
     * setup() takes the activity through create, start and resume, so the list is built when this
     * returns.
     */
    private fun open(): AudioFiles = Robolectric.buildActivity(AudioFiles::class.java).setup().get()

    /**
     * Creates a fresh holder of view type 0 and binds the position to it instead of reading
     * laid-out children, so it works before any layout pass; clicks on the returned view reach the
     * listeners set during binding.
     */
    private fun AudioFiles.row(position: Int): View {
        val list = findViewById<RecyclerView>(R.id.audioRecyclerView)
        val adapter = list.adapter!!
        @Suppress("UNCHECKED_CAST")
        val holder = (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).createViewHolder(list, 0)
        adapter.bindViewHolder(holder, position)
        return holder.itemView
    }

    /**
     * Walks every adapter position rather than visible children, so the result is the whole list
     * in adapter order.
     */
    private fun AudioFiles.names() = (0 until findViewById<RecyclerView>(R.id.audioRecyclerView).adapter!!.itemCount)
        .map { row(it).findViewById<TextView>(R.id.audioFileName).text.toString() }

    /**
     * Reads AudioPlay's private mediaPlayer field by reflection and wraps it in its shadow to
     * inspect the player's state.
     */
    private fun AudioPlay.player(): ShadowMediaPlayer =
        shadowOf(AudioPlay::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }.get(this) as MediaPlayer)

    @Test
    fun savedSpeechIsListedPlayedSharedAndDeleted() {
        val older = saved(1700000000000, "good_morning")
        saved(1700000005000, "thank_you")
        val screen = open()
        // The larger leading number comes first: 1700000005000 sorts above 1700000000000.
        assertEquals(listOf("1700000005000_thank_you.wav", "1700000000000_good_morning.wav"), screen.names())

        screen.row(0).findViewById<View>(R.id.speakIcon).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AudioPlay
        val player = dialog.player()
        // STARTED right after the click, with no separate play tap, because the registered
        // preparation delay is zero.
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)
        dialog.findViewById<View>(R.id.stopButton).performClick()
        assertFalse(dialog.isShowing)
        // END, not STOPPED: closing the dialog releases the player.
        assertEquals(ShadowMediaPlayer.State.END, player.state)

        screen.row(0).findViewById<View>(R.id.shareIcon).performClick()
        @Suppress("DEPRECATION")
        val shared = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("audio/*", shared.type)
        @Suppress("DEPRECATION")
        assertEquals("content", shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)

        // Row 1 is good_morning, the older file after sorting.
        screen.row(1).findViewById<View>(R.id.deleteIcon).performClick()
        assertFalse(older.exists())
        assertEquals(listOf("1700000005000_thank_you.wav"), screen.names())
    }

    @Test
    fun checkedFilesOrAllFilesAreDeleted() {
        val files = listOf(saved(1, "one"), saved(2, "two"), saved(3, "three"))
        val screen = open()

        screen.row(1).findViewById<View>(R.id.audioItem).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.longPressOptions).visibility)
        screen.findViewById<View>(R.id.deleteItem).performClick()
        // Newest-first order is 3, 2, 1, so row 1 was file 2, the only one removed.
        assertEquals(listOf(true, false, true), files.map { it.exists() })
        assertEquals(listOf("3_three.wav", "1_one.wav"), screen.names())

        screen.findViewById<View>(R.id.deleteAll).performClick()
        assertTrue(files.none { it.exists() })
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.noAudio).visibility)
    }

    @Test
    fun aFileGoneSinceTheListingOpensAPlayerThatStaysQuiet() {
        val file = saved(1, "one")
        val screen = open()
        // Deleted after the listing was built, so the row is still shown when its speak icon is
        // tapped.
        file.delete()

        screen.row(0).findViewById<View>(R.id.speakIcon).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AudioPlay
        dialog.findViewById<View>(R.id.playButton).performClick()
        dialog.findViewById<View>(R.id.stopButton).performClick()
        // Play then stop on the missing file must still close the dialog without an exception.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aFileSavedWhileAwayIsShownOnReturn() {
        saved(1, "one")
        val controller = Robolectric.buildActivity(AudioFiles::class.java).setup()
        val list = controller.get().findViewById<RecyclerView>(R.id.audioRecyclerView)
        // Runs a second of posted and delayed main-looper work so the RecyclerView lays out;
        // childCount counts laid-out views only, unlike names().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, list.childCount)

        saved(2, "two")
        // A full pause/stop/restart/resume cycle; the new file must be listed afterwards, so the
        // listing has to be rebuilt on return.
        controller.pause().stop().restart().start().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("2_two.wav", "1_one.wav"),
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.audioFileName).text.toString() })
    }
}
