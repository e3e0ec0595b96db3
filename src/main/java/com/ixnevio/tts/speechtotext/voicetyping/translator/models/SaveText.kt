/*
 * Holds a pair of nullable input and output strings, both reassignable.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.models

import androidx.annotation.Keep

@Keep
data class SaveText(
    var input: String?,
    var output: String?
)
