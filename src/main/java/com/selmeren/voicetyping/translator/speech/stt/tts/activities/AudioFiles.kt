/*
 * Shows the non-empty files from the "Speak And Translate" folder under the app's external files
 * directory in a RecyclerView, and lets the user check entries and delete either the checked files
 * or all of them. Dexter runs the storage permission check on every onResume. Once all permissions
 * are granted, onPermissionsChecked reloads modelArrayList from disk, reverses it and refreshes
 * the adapter. The adapter holds the same modelArrayList instance as the activity and calls back
 * through deleteFile and openOption. The companion counter adCont is shared by all instances and
 * triggers an interstitial whenever it is even.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.adaptor.AudioFileAdapter
import com.selmeren.voicetyping.translator.speech.stt.tts.model.AudioFileEntity
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showBanner
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showInterstitial
import java.io.File

class AudioFiles : AppCompatActivity(), MultiplePermissionsListener {
    private var audioAdapter: AudioFileAdapter? = null
    /**
     * The adapter keeps a reference to this exact list, so it is cleared and refilled in place,
     * never reassigned.
     */
    private var modelArrayList = ArrayList<AudioFileEntity>()

    private val permissions: List<String> = listOf(
        WRITE_EXTERNAL_STORAGE,
        READ_EXTERNAL_STORAGE,
    )

    private fun loadData() {
        // Clearing first makes each reload a full rebuild from disk, so entries are never
        // duplicated across repeated onResume calls.
        modelArrayList.clear()

        // The listed folder is a fixed subfolder of the app's external files directory, and the !!
        // throws if that directory is unavailable.
        val file = File("${this.getExternalFilesDir("/")!!.absolutePath}/Speak And Translate")

        // Retrieve the content of the folder
        val folderContent = file.listFiles()

        // Check if the folder exists
        if (file.exists()) {
            // String comparison is case-sensitive, so "B.mp3" sorts before "a.mp3"; callers then
            // reverse this ascending order.
            folderContent!!.sortedWith(compareBy { it.name })
                .forEach { item ->
                    if (item.length() > 0) {
                        // Only files longer than zero bytes become entries, with the check flag
                        // starting cleared.
                        val audioFileEntity = AudioFileEntity()

                        audioFileEntity.filePath = item.absolutePath
                        audioFileEntity.fileName = item.name
                        audioFileEntity.isCheck = false

                        modelArrayList.add(audioFileEntity)
                    }
                    // This runs for every item, so zero-byte files are logged even though they
                    // were skipped above.
                    Log.e("name_", "${item.name} ${item.path} ${item.length()}")
                }
        }
    }

    private fun runtimePermissions() {
        Dexter.withContext(this)
            .withPermissions(permissions)
            .withListener(this).check()
    }


    companion object {
        /**
         * Starts at 1, so the first onCreate (1, odd) shows no interstitial and the second (2)
         * does; each later even value shows another.
         */
        var adCont = 1
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_files)

        val frameLayout: FrameLayout = findViewById(R.id.ad_view_container)
        val shimmerContainer: ConstraintLayout = findViewById(R.id.constraintAd)
        showBanner(this@AudioFiles, frameLayout, shimmerContainer)

        // Tested before the increment, so the value checked is the one left by the previous open
        // or list click.
        if (adCont % 2 == 0) {
            showInterstitial(this@AudioFiles)
        }
        adCont++

        findViewById<RecyclerView>(R.id.audioRecyclerView).layoutManager =
            LinearLayoutManager(this)

        audioAdapter =
            AudioFileAdapter(this, modelArrayList, object : AudioFileAdapter.SelectedItemInterface {
                // Rebuilds the whole list from disk rather than removing one row, then reverses it
                // into the same order onPermissionsChecked uses.
                override fun deleteFile(position: Int) {
                    loadData()
                    modelArrayList.reverse()
                    if (modelArrayList.isEmpty()) {
                        findViewById<ImageView>(R.id.noAudio).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.noAudio).visibility = View.GONE

                    }
                    // A full notify is used because every row may have changed after the rebuild.
                    audioAdapter!!.notifyDataSetChanged()
                }

                // Stores the flag on the tapped entry, then counts all checked entries. For
                // example, checking two rows and unchecking one leaves the counter at 1, so the
                // option bar stays visible.
                override fun openOption(position: Int, isCheck: Boolean) {
                    modelArrayList[position].isCheck = isCheck

                    var counter = 0
                    for (item in modelArrayList) {
                        if (item.isCheck) counter += 1
                    }

                    if (counter > 0) {
                        findViewById<ConstraintLayout>(R.id.longPressOptions).visibility =
                            View.VISIBLE
                    } else {
                        findViewById<ConstraintLayout>(R.id.longPressOptions).visibility =
                            View.GONE
                    }

                    audioAdapter!!.notifyDataSetChanged()
                }
            })
        findViewById<RecyclerView>(R.id.audioRecyclerView).adapter = audioAdapter

        // List clicks advance the same shared counter as onCreate, so ad display depends on both.
        findViewById<RecyclerView>(R.id.audioRecyclerView).setOnClickListener {
            if (adCont % 2 == 0) {
                showInterstitial(this@AudioFiles)
            }
            adCont++
        }

        findViewById<ImageView>(R.id.deleteItem).setOnClickListener {

            // Walking from the last index down lets removeAt(i) run without shifting indices not
            // yet visited. With checked items at 0 and 2, index 2 is removed first and index 0 is
            // still valid. A checked entry whose file is already gone stays in the list.
            for (i in modelArrayList.size - 1 downTo 0) {
                if (modelArrayList[i].isCheck) {
                    val file = File(modelArrayList[i].filePath)
                    if (file.exists()) {
                        // The entry is removed whether delete() returns true or false, and the
                        // result only reaches the log.
                        val result = file.delete()
                        Toast.makeText(this, getString(R.string.audio_file_deleted), Toast.LENGTH_SHORT)
                            .show()
                        Log.e("Audio File Delete", modelArrayList[i].filePath + "  " + result)
                        modelArrayList.removeAt(i)
                        audioAdapter!!.notifyDataSetChanged()
                    }
                }
            }

            findViewById<ConstraintLayout>(R.id.longPressOptions).visibility = View.GONE

            if (modelArrayList.isEmpty()) {
                findViewById<ImageView>(R.id.noAudio).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.noAudio).visibility = View.GONE

            }
        }

        // Same reverse walk as deleteItem but ignores check flags, so every entry whose file
        // exists is deleted and removed, with one toast per file.
        findViewById<ImageView>(R.id.deleteAll).setOnClickListener {
            for (i in modelArrayList.size - 1 downTo 0) {
                val file = File(modelArrayList[i].filePath)
                if (file.exists()) {
                    val result = file.delete()
                    Toast.makeText(this, getString(R.string.audio_file_deleted), Toast.LENGTH_SHORT)
                        .show()
                    Log.e("Audio File Delete", modelArrayList[i].filePath + "  " + result)
                    modelArrayList.removeAt(i)
                    audioAdapter!!.notifyDataSetChanged()
                }
            }

            // Nothing is left checked after a bulk delete, so the option bar is hidden.
            findViewById<ConstraintLayout>(R.id.longPressOptions).visibility = View.GONE

            if (modelArrayList.isEmpty()) {
                findViewById<ImageView>(R.id.noAudio).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.noAudio).visibility = View.GONE
            }
        }

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
    }

    override fun onPermissionRationaleShouldBeShown(
        permissions: MutableList<PermissionRequest>?,
        token: PermissionToken?
    ) {
        // Continues straight to the system permission prompt without showing any rationale UI.
        token!!.continuePermissionRequest()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
        // If any single permission is denied, the else branch shows a toast and closes the
        // activity.
        if (report!!.areAllPermissionsGranted()) {
            loadData()

            // After this reversal the list is in descending name order, as after the reload in
            // deleteFile.
            modelArrayList.reverse()

            if (modelArrayList.isEmpty()) {
                findViewById<ImageView>(R.id.noAudio).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.noAudio).visibility = View.GONE
            }

            // A reload resets every check flag to false, so the option bar is hidden to match.
            findViewById<ConstraintLayout>(R.id.longPressOptions).visibility = View.GONE
            audioAdapter!!.notifyDataSetChanged()
        } else {
            Toast.makeText(this, "Permission Denial", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Requesting on each resume reloads the list whenever the screen returns to the
        // foreground, which picks up files created elsewhere.
        runtimePermissions()
    }
}
