/*
 * Lists folder names in a RecyclerView, one folder_item row showing each string in items.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.adaptor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selmeren.voicetyping.translator.speech.stt.tts.R

class FolderAdapter(private val items:ArrayList<String>, val context:Context): RecyclerView.Adapter<FolderAdapter.ViewClass>() {

    override fun getItemCount(): Int {
       return items.size
    }

    override fun onBindViewHolder(holder: ViewClass, position: Int) {
    // Reads the list live, so callers that change items must notify the adapter for rows to
    // update.
    holder.folderName.text = items.get(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewClass {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving attachment to RecyclerView.
        val view = LayoutInflater.from(context).inflate(R.layout.folder_item,parent,false)
        return ViewClass(view)
    }

    inner class ViewClass(view: View) : RecyclerView.ViewHolder(view) {
        val folderName: TextView = view.findViewById(R.id.folderitems)

    }
}
