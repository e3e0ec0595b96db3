// Written by hand in the style of the kotlin-android-extensions synthetic accessors for the views of
// layout favorite_fragment, as seen from an inflated View (no compiler plugin runs in this build).
package kotlinx.android.synthetic.main.favorite_fragment.view

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.selmeren.voicetyping.translator.speech.stt.tts.R

val View.favoriteRecycler: RecyclerView get() = findViewById<RecyclerView>(R.id.favoriteRecycler)!!
val View.longPressOptions: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.longPressOptions)!!
val View.deleteItem: ImageView get() = findViewById<ImageView>(R.id.deleteItem)!!
val View.deleteAll: ImageView get() = findViewById<ImageView>(R.id.deleteAll)!!
val View.noFav: ImageView get() = findViewById<ImageView>(R.id.noFav)!!
