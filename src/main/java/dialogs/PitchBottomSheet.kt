/*
 * Builds its view in code: a pitch title above a seek bar. The bar's position is the pitch times
 * ten, starting from the saved pitch, and each drag by the user is turned back into a pitch and
 * handed to callback; while callback is null, drags change nothing else.
 */
package dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import base.PitchSelectionCallback
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixnevio.tts.speechtotext.voicetyping.translator.R
import com.selmeren.voicetyping.translator.speech.stt.tts.database.SharedPreferenceData

/** Speech pitch from 0.1 to 2.0, in tenths; each change goes to the callback. */
class PitchBottomSheet : BottomSheetDialogFragment() {
    var callback: PitchSelectionCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val seekBar = SeekBar(requireContext()).apply {
            max = 20
            // With no saved pitch the bar starts at 10 (1.0); a saved 1.25 is truncated to 12.
            progress = ((SharedPreferenceData.getPitch(requireActivity()) ?: 1f) * 10).toInt()
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(bar: SeekBar, value: Int, fromUser: Boolean) {
                    // Only user drags are passed on; position 0 is raised to 1, so the lowest
                    // pitch sent is 0.1.
                    if (fromUser) callback?.onPitchSelected(requireActivity(), maxOf(value, 1) / 10f)
                }
                override fun onStartTrackingTouch(bar: SeekBar) {}
                override fun onStopTrackingTouch(bar: SeekBar) {}
            })
        }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 32, 32, 32)
            addView(TextView(context).apply { setText(R.string.ix_pitch) })
            addView(seekBar)
        }
    }
}
