/*
 * Mutable serializable record of a translationId and an isFavorite flag, built with no arguments.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.model.database

import java.io.Serializable

class HistoryModel : Serializable {

    var id: Int = 0
    /**
     * Defaults to -1, unlike FavoritesModel.translationId, which defaults to 0.
     */
    var translationId: Int = -1
    var isFavorite = false

    override fun toString(): String {
        return "HistoryModel(id=$id, translationId=$translationId, isFavorite=$isFavorite)"
    }

}
