// Written by hand in the style of the kotlin-android-extensions synthetic accessors for the views of
// layout fragment_chat_view, as seen from an inflated View (no compiler plugin runs in this build).
package kotlinx.android.synthetic.main.fragment_chat_view.view

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.selmeren.voicetyping.translator.speech.stt.tts.R

val View.recyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)!!
val View.backgroundImage: ImageView get() = findViewById<ImageView>(R.id.backgroundImage)!!
val View.backFragment: ImageView get() = findViewById<ImageView>(R.id.backFragment)!!
