/*
 * Shows a stored chat conversation as a list. The secondary constructor packs the messages and
 * both language codes into the arguments bundle, and lazy properties read them back on first use.
 * Once the activity is created, setRecyclerView builds a ChatAdaptor over the messages, picks
 * which code goes to which bubble side from the first message's viewType, and shows
 * backgroundImage only when there are no messages. The back button puts a FragmentTabViewPager
 * into R.id.frameLayout in place of this fragment.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.adaptor.ChatAdaptor
import com.selmeren.voicetyping.translator.speech.stt.tts.model.ChatMessages
import kotlinx.android.synthetic.main.fragment_chat_view.view.*

class ChatViewFragment() : Fragment() {

    // The messages and codes travel in the arguments, so the fragment manager can rebuild the
    // fragment with them.
    constructor(messagesList: ArrayList<ChatMessages>, outputCode: String, inputCode: String) : this() {
        arguments = bundleOf("messagesList" to messagesList, "outputCode" to outputCode, "inputCode" to inputCode)
    }

    // These values are read from the arguments only when first used. If the fragment was built
    // without arguments, requireArguments throws, and a missing code fails at the !!.
    @Suppress("UNCHECKED_CAST")
    private val messagesList by lazy { requireArguments().getSerializable("messagesList") as ArrayList<ChatMessages> }
    private val outputCode by lazy { requireArguments().getString("outputCode")!! }
    private val inputCode by lazy { requireArguments().getString("inputCode")!! }

    private lateinit var chatAdaptor: ChatAdaptor




    private fun setRecyclerView() {
        requireView().recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(activity)
        requireView().recyclerView.layoutManager = layoutManager
        // A chat begun on the right mic is stored with its languages swapped (TextToSpeech), so
        // there the stored output language is the one of the right bubbles.
        val rightFirst = messagesList.firstOrNull()?.viewType == 0
        // For example, if the first message has viewType 0, the adaptor gets inputCode in the
        // third slot and outputCode in the fifth, and otherwise the reverse. An empty list makes
        // firstOrNull null, so rightFirst is false.
        chatAdaptor = ChatAdaptor(messagesList, activity, if (rightFirst) inputCode else outputCode,
            requireView().backgroundImage, if (rightFirst) outputCode else inputCode)
        requireView().recyclerView.adapter = chatAdaptor
        chatAdaptor.notifyDataSetChanged()
        if (messagesList.size > 0) {
            requireView().backgroundImage.visibility = View.GONE
        } else {
            requireView().backgroundImage.visibility = View.VISIBLE
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs here rather than in onCreateView because every step of setRecyclerView calls
        // requireView, which needs the inflated view.
        setRecyclerView()
        requireView().backFragment.setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.frameLayout, FragmentTabViewPager()).commit()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_chat_view, container, false)
    }


}
