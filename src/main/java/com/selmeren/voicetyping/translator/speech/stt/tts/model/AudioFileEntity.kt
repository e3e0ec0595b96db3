/*
 * Mutable holder for an audio file's name, path and check flag.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.model

class AudioFileEntity {
    var fileName: String = ""
    var filePath: String = ""
    var isCheck: Boolean = false
}
