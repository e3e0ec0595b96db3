/*
 * Wraps the phrase list, tagged b_2 "Data", keeping Details entries in list order.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.phrasebookutils

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as b_2

@Keep
data class PhraseBookData(
    @b_2("Data") val data: List<Details>
)
