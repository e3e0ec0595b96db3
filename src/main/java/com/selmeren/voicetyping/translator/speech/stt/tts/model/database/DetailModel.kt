/*
 * Serializable data class linking an id, folderId and translationId, with generated equality.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.model.database

import java.io.Serializable

data class DetailModel(
    var id: Int,
    var folderId: Int,
    var translationId: Int
) : Serializable
