/*
 * Shows a searchable list of languages for the home screen's pickers. The list comes from the
 * language view model and is also handed to the adapter as allLanguages, which the adapter's
 * filter searches as the query text changes. Choosing an item hands it, with the isLeft argument
 * read once the activity is created, back to Home as its languageData argument.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.views

import adapters.LanguageAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.ixnevio.tts.speechtotext.voicetyping.translator.R
import com.ixnevio.tts.speechtotext.voicetyping.translator.models.LanguagePass
import databinding.LanguageSelectorBinding
import fragments.BaseTranslateFragment
import fragments.HomeArgs
import fragments.LanguageSelectorFragmentArgs

class LanguageSelectorFragment : BaseTranslateFragment() {

    var isLeft: Boolean = false
    /**
     * The adapter is built with the fragment, and the lambda looks up the nav controller only when
     * invoked, not at construction. Home is opened anew in place of the one below the picker.
     */
    private val adapter = LanguageAdapter {
        NavHostFragment.findNavController(this).navigate(R.id.spaceItem,
            HomeArgs(LanguagePass(it.languagename, it.languagecode, isLeft)).toBundle(),
            NavOptions.Builder().setPopUpTo(R.id.spaceItem, true).build())
    }
    /**
     * The lazy binding is inflated once per fragment instance, and every onCreateView call returns
     * that same root.
     */
    private val binding by lazy { LanguageSelectorBinding.inflate(layoutInflater) }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.run {
            classLoader = LanguageSelectorFragmentArgs::class.java.classLoader
            // An absent key falls back to false.
            isLeft =
                if (containsKey("isLeft")) getBoolean("isLeft") else false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.languageRv.adapter = adapter
        with(adapter) {
            submitList(languageViewModel().languages)
            // allLanguages falls back to an empty list when the view model has none, so the filter
            // never works on null.
            allLanguages = languageViewModel().languages ?: arrayListOf()
        }
        binding.searchView.setOnQueryTextListener(object :
            androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?) = false
            override fun onQueryTextChange(newText: String): Boolean {
                // Each text change refilters, and returning true marks the change as handled.
                // Submit returns false, leaving it to the SearchView.
                adapter.filter.filter(newText)
                return true
            }

        })
    }


}
