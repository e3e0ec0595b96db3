/*
 * Serializable data class holding a folder id and name; generated equals compares both.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.model.database

import java.io.Serializable

data class FolderModel(
    var id: Int,
    var name: String,
) : Serializable
