// Written by hand in the style of the kotlin-android-extensions synthetic accessors for the views of
// layout activity_text_to_speach, as seen from an Activity (no compiler plugin runs in this build).
package kotlinx.android.synthetic.main.activity_text_to_speach

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.facebook.shimmer.ShimmerFrameLayout
import com.selmeren.voicetyping.translator.speech.stt.tts.R

/**
 * Each getter runs findViewById again on every read and caches nothing. Before setContentView, or
 * with a layout that lacks the id, the !! throws NullPointerException. A view of another class
 * fails the cast with ClassCastException.
 */
val Activity.home: TextView get() = findViewById<TextView>(R.id.home)!!
val Activity.rateUs: TextView get() = findViewById<TextView>(R.id.rateUs)!!
val Activity.notificationNav: TextView get() = findViewById<TextView>(R.id.notificationNav)!!
val Activity.adRemoveNav: TextView get() = findViewById<TextView>(R.id.adRemoveNav)!!
/**
 * The left and right spinners, flags, inputs and mics are separate ids, so code that mirrors one
 * side must name the other side's accessor itself.
 */
val Activity.spinnerLeftLanguage: Spinner get() = findViewById<Spinner>(R.id.spinnerLeftLanguage)!!
val Activity.spinnerRightLanguage: Spinner get() = findViewById<Spinner>(R.id.spinnerRightLanguage)!!
val Activity.leftLanguageFlagImage: ImageView get() = findViewById<ImageView>(R.id.leftLanguageFlagImage)!!
val Activity.rightLanguageFlagImage: ImageView get() = findViewById<ImageView>(R.id.rightLanguageFlagImage)!!
val Activity.leftInput: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.leftInput)!!
val Activity.rightInput: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.rightInput)!!
/**
 * These three return LottieAnimationView rather than ImageView, so the layout must declare that
 * class under these ids or the read fails.
 */
val Activity.micInputLeft: LottieAnimationView get() = findViewById<LottieAnimationView>(R.id.micInputLeft)!!
val Activity.micInputRight: LottieAnimationView get() = findViewById<LottieAnimationView>(R.id.micInputRight)!!
val Activity.moreImage: LottieAnimationView get() = findViewById<LottieAnimationView>(R.id.moreImage)!!
val Activity.translateLayout: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.translateLayout)!!
val Activity.chatLayout: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.chatLayout)!!
val Activity.orcLayout: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.orcLayout)!!
/**
 * The fragment_chat_view package has a View.recyclerView with the same name; which one a call
 * resolves to depends on the receiver, Activity or View, and on the import.
 */
val Activity.recyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)!!
val Activity.backgroundImage: ImageView get() = findViewById<ImageView>(R.id.backgroundImage)!!
val Activity.ad_view_container: FrameLayout get() = findViewById<FrameLayout>(R.id.ad_view_container)!!
val Activity.constraintAd: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.constraintAd)!!
/**
 * Like the rest, the shimmer and ad containers resolve only when the current content view declares
 * these ids.
 */
val Activity.shimmer_view_container: ShimmerFrameLayout get() = findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)!!
val Activity.ad_frame_conversation: FrameLayout get() = findViewById<FrameLayout>(R.id.ad_frame_conversation)!!
