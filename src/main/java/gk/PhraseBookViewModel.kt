package gk

import androidx.lifecycle.ViewModel

/** The phrase book screen's view model; the screen holds no state in it yet. */
class PhraseBookViewModel : ViewModel()
