/*
 * Mutable serializable record that pairs a translationId with an isFavorite flag. Every field has
 * a default, so it builds with no arguments.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.model.database

import java.io.Serializable

class FavoritesModel : Serializable{

    var id: Int = 0
    var translationId: Int = 0
    var isFavorite = false


    override fun toString(): String {
        return "FavoritesModel(id=$id, translationId=$translationId, isFavorite=$isFavorite)"
    }


}
