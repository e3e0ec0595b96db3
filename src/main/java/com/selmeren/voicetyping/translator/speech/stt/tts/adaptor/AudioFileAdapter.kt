/*
 * Lists saved audio recordings in a RecyclerView, with a checkbox, a file name and share, play and
 * delete icons on each row. The list lives in a companion-object field that each new adapter
 * overwrites, so every count, bind and click reads the list most recently passed in. A checkbox
 * click flips the entry's isCheck flag and reports the position and the box's state to
 * SelectedItemInterface. Delete removes the file, drops the entry, reports the position and
 * redraws every row, while play opens an AudioPlay dialog for the entry.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.adaptor

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants
import com.selmeren.voicetyping.translator.speech.stt.tts.dialog.AudioPlay
import com.selmeren.voicetyping.translator.speech.stt.tts.model.AudioFileEntity

import java.io.File

class AudioFileAdapter(
    val context: Context, mainList: ArrayList<AudioFileEntity>,
    private val selectedItems: SelectedItemInterface
) : RecyclerView.Adapter<AudioFileAdapter.MyViewHolder>() {

    companion object {
        // Shared with the rest of the app; replaced by each new adapter instance
        lateinit var audioFileList: ArrayList<AudioFileEntity>
    }

    init {
        // Because the list is shared, an adapter built earlier also reads this list from now on.
        audioFileList = mainList
    }

    private val inflater = LayoutInflater.from(context)
    override fun getItemCount(): Int {
        return audioFileList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Rows are recycled, so the box state is restored from the entity on every bind rather
        // than kept in the view.
        holder.checkBox.isChecked = audioFileList[position].isCheck
        holder.checkBox.tag = position
        holder.checkBox.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The box has already toggled itself when onClick runs, so the stored flag and the
                // isChecked reported below both hold the new state.
                audioFileList[position].isCheck = !audioFileList[position].isCheck
                selectedItems.openOption(position, holder.checkBox.isChecked)
            }
        })
        holder.fileName.text = audioFileList[position].fileName

        holder.share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Only the stored path and the adapter's context are handed on.
                Constants.shareAudioFile(audioFileList[position].filePath,context)
            }

        })

        holder.delete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val file = File(audioFileList[position].filePath)
                // A file that is gone already or is deleted now drops its row; one that delete()
                // refuses keeps it.
                if (!file.exists() || file.delete()) {
                    Toast.makeText(context,context.getString(R.string.audio_file_deleted), Toast.LENGTH_SHORT).show()
                    Log.e("Audio File Delete",audioFileList[position].filePath)
                    // The entry is removed before deleteFile is called, so the listener sees the
                    // shorter list: deleting row 2 of 5 leaves 4 entries and reports 2.
                    // notifyDataSetChanged then rebinds all rows, so later rows move down one
                    // index.
                    audioFileList.removeAt(position)
                    selectedItems.deleteFile(position)
                    notifyDataSetChanged()
                }
            }

        })

        holder.speak.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val dialog= AudioPlay(context,audioFileList[position])
                // The transparent window background leaves only the dialog's own layout visible.
                // Because it is not cancelable, a back press or an outside tap does not dismiss
                // it.
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.setCancelable(false)
                dialog.show()
            }

        })

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // RecyclerView attaches the row itself, so attachToRoot is false. The parent is still
        // passed so that the row XML's layout params apply.
        val view = inflater.inflate(R.layout.audio_file_item, parent, false)
        return MyViewHolder(view)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: CheckBox = itemView.findViewById(R.id.audioItem)
        val fileName: TextView = itemView.findViewById(R.id.audioFileName)
        val share: ImageView = itemView.findViewById(R.id.shareIcon)
        val speak: ImageView = itemView.findViewById(R.id.speakIcon)
        val delete: ImageView = itemView.findViewById(R.id.deleteIcon)
    }

    /**
     * Callbacks to the owning screen: openOption runs after every checkbox click with the new
     * state, and deleteFile runs once a row's file is gone and its entry has been removed.
     */
    interface SelectedItemInterface {
        fun openOption(position: Int, isCheck: Boolean)
        fun deleteFile(position: Int)
    }
}
