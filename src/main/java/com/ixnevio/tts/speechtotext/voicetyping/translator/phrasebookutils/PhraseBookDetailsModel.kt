/*
 * Pairs an input text with an output text. When a caller passes only the two texts, typeAd is
 * false.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.phrasebookutils

import androidx.annotation.Keep

@Keep
data class PhraseBookDetailsModel(val inputText : String,
                                  val outputText : String,
                                  val typeAd : Boolean = false
)
