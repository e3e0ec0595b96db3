/*
 * Turns a category tap into navigation: it reads the positions both spinners hold, looks each up
 * in the phrase book repository's language list, packs the category's drawable with the two
 * language names and the target's code into ParamsPass, and navigates to the phrase detail
 * destination with that bundle.
 */
package fn

import android.widget.Spinner
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.NavHostFragment
import com.ixnevio.tts.speechtotext.voicetyping.translator.R
import com.ixnevio.tts.speechtotext.voicetyping.translator.models.ParamsPass
import com.ixnevio.tts.speechtotext.voicetyping.translator.phrasebookutils.PhraseBookCategories
import com.ixnevio.tts.speechtotext.voicetyping.translator.views.PhraseBook
import fragments.PhraseDetailFragmentArgs

/** A tapped category opens its phrases, from the source language into the target language the spinners show. */
class PhraseItemListener(private val fragment: PhraseBook, @Suppress("UNUSED_PARAMETER") code: Int) : (PhraseBookCategories) -> Unit {
    override fun invoke(category: PhraseBookCategories) {
        val view = fragment.requireView()
        val languages = fragment.languageProvider().languages
        // Positions index the repository list directly, so the spinners must list languages in the
        // same order and each must have a selection.
        val source = languages[ViewCompat.requireViewById<Spinner>(view, R.id.sourceLangSelector).selectedItemPosition]
        val target = languages[ViewCompat.requireViewById<Spinner>(view, R.id.targetLangSelector).selectedItemPosition]
        val args = PhraseDetailFragmentArgs(ParamsPass(category.drawable, source.language, target.language, target.code))
        NavHostFragment.findNavController(fragment).navigate(R.id.phraseDetailFragment, args.toBundle())
    }
}
