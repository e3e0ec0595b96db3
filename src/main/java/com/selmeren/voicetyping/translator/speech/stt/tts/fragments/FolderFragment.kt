/*
 * Shows a two-column grid of folder names held in memory and lets the user add names through an
 * inline form. Tapping the add icon swaps the grid for the form with a fade. The done icon then
 * either stores a trimmed name in foldernamelist and rebuilds the adapter, or acts as a cross and
 * just closes the form. A text watcher turns the cross into a tick once typing starts. The list
 * lasts across configuration changes only because the fragment is retained, since the saved-state
 * bundle never receives it.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.adaptor.FolderAdapter

class FolderFragment : Fragment(), View.OnClickListener {
    /**
     * The adapter's only data source. Names are appended in entry order, duplicates are kept, and
     * nothing here removes one.
     */
    var foldernamelist: ArrayList<String> = ArrayList()

    private fun clickListenersAttach() {
        requireView().findViewById<ImageView>(R.id.addNewFolder).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.done).setOnClickListener(this)
    }

    private fun doneEvent() {
        val itemText = requireView().findViewById<EditText>(R.id.folderTittle)?.text.toString()
        val folderName = itemText.trim()

        // A blank or whitespace-only name shows the toast and closes the entry form, so the cross
        // cancels it. Otherwise the name is trimmed, so "  Work " is stored as "Work".
        if (!folderName.isBlank()) {
            // Empties the field so the next time the form opens it starts blank.
            requireView().findViewById<EditText>(R.id.folderTittle)?.text!!.clear()
            hideViews()
            foldernamelist.add(folderName)
            // A fresh layout manager and adapter are built on each add instead of notifying the
            // existing adapter. The adapter is handed the same list instance.
            val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            requireView().findViewById<RecyclerView>(R.id.recyclerViewFolder).layoutManager = manager
            requireView().findViewById<RecyclerView>(R.id.recyclerViewFolder).adapter =
                context?.let { FolderAdapter(foldernamelist, it) }
            requireView().findViewById<RecyclerView>(R.id.recyclerViewFolder).visibility = View.VISIBLE
        } else {
            Toast.makeText(context, "Folder Name may not null", Toast.LENGTH_SHORT).show()
            hideViews()
            requireView().findViewById<RecyclerView>(R.id.recyclerViewFolder).visibility = View.VISIBLE
        }
    }

    private fun fadeInAnimation(v: View) {
        val animation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
        v.startAnimation(animation)
    }

    private fun fadeOutAnimation(v: View) {
        val animation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
        v.startAnimation(animation)
    }


    /**
     * Returns the header to its idle state: the form and the done icon are hidden and the add icon
     * is shown. The grid is left alone, so each caller sets its visibility itself.
     */
    private fun hideViews() {
        requireView().findViewById<ConstraintLayout>(R.id.addFolderContainer).visibility =
            View.GONE
        requireView().findViewById<ImageView>(R.id.done).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.addNewFolder).visibility =
            View.VISIBLE
    }

    /**
     * Enters entry mode. The done icon starts as a cross, so tapping it before typing reaches the
     * blank branch of doneEvent. The grid and the empty placeholder stay hidden while the form is
     * open.
     */
    private fun showViews() {
        val animake = AlphaAnimation(0.0f, 1.0f)
        animake.duration = 1000
        requireView().findViewById<ConstraintLayout>(R.id.addFolderContainer).visibility =
            View.VISIBLE
        requireView().findViewById<ImageView>(R.id.addNewFolder).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.done)
            .setImageResource(R.drawable.ic_cross)
        requireView().findViewById<ImageView>(R.id.done).visibility =
            View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recyclerViewFolder).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.emptyFolder).visibility = View.GONE
    }


    /**
     * requireView is valid here because onCreateView has already inflated the layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        clickListenersAttach()

        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewFolder).layoutManager = manager



        requireView().findViewById<RecyclerView>(R.id.recyclerViewFolder).adapter =
            context?.let { FolderAdapter(foldernamelist, it) }

        requireView().findViewById<RecyclerView>(R.id.recyclerViewFolder).visibility = View.VISIBLE
        // The placeholder shows only when no names exist, as on first open. A retained instance
        // that already holds names shows the grid instead.
        if (foldernamelist.isEmpty()) {
            requireView().findViewById<ImageView>(R.id.emptyFolder).visibility = View.VISIBLE
        } else
            requireView().findViewById<ImageView>(R.id.emptyFolder).visibility = View.GONE

        requireView().findViewById<EditText>(R.id.folderTittle)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // s is the text before the edit. Typing "a" into an empty field passes "", so
                    // nothing changes, and the tick appears on the next keystroke when s is "a".
                    // Deleting the text later does not restore the cross.
                    val editText = requireView().findViewById<EditText>(R.id.folderTittle)
                    if (editText != null) {
                        if (editText.isFocusable) {
                            if (!s.isBlank()) {
                                requireView().findViewById<ImageView>(R.id.done).visibility =
                                    View.VISIBLE
                                requireView().findViewById<ImageView>(R.id.done)
                                    .setImageResource(R.drawable.ic_done)
                            }
                        }
                    }
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {}
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_folder, container, false)
    }

    /**
     * Both header icons share this listener and are told apart by view id.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.addNewFolder -> {
                showViews()
                // The form is made visible by showViews first, so its fade-in plays on a shown
                // view.
                fadeInAnimation(requireView().findViewById(R.id.addFolderContainer))
                fadeOutAnimation(requireView().findViewById(R.id.addNewFolder))
            }
            R.id.done -> doneEvent()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes a fixed string under "title". No code here reads it back from savedInstanceState.
        outState.putString("title", "Some Text")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeping the instance across configuration changes is what preserves foldernamelist,
        // because it is never saved to the bundle.
        retainInstance = true
    }
}
