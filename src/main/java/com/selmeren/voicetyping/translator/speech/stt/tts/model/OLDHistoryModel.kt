package com.selmeren.voicetyping.translator.speech.stt.tts.model

import android.graphics.drawable.Drawable
import java.io.Serializable

data class OLDHistoryModel(
    var id: Int = 0,
    var state: Boolean = false,
    var name: String = "",
    var translationTo: String? = null,
    var translationFrom: String? = null,
    var languageTo: String? = null,
    var languageFrom: String? = null,
    var inputDrawable: Drawable? = null,
    var outputDrawable: Drawable? = null,
    var inputDrawableResource: Int = 0,
    var outputDrawableResource: Int = 0,
    var content: String? = null,
    var inputLangCode: String? = null,
    var favoriteID: Int = -1,
    var isFavorite: Boolean = false,
    var outputLangCode: String? = null
) : Serializable {
    // Entries count as the same when both translation texts match, ignoring case
    override fun equals(other: Any?): Boolean {
        // Null or any other type is never equal.
        if (other !is OLDHistoryModel) return false
        // Kotlin's nullable String.equals treats two nulls as equal and null against text as
        // unequal, so two entries with both translations null also match; "Hello" and "hello"
        // match.
        return translationTo.equals(other.translationTo, ignoreCase = true) && translationFrom.equals(
            other.translationFrom,
            ignoreCase = true
        )
    }

    /**
     * Folds only the two translations that equals compares, with the 31 multiplier, each with its
     * letters folded the way a comparison ignoring case folds them; null adds 0. Equal entries
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = translationTo?.codePoints()?.map { Character.toLowerCase(Character.toUpperCase(it)) }?.toArray().contentHashCode()
        result = 31 * result + translationFrom?.codePoints()?.map { Character.toLowerCase(Character.toUpperCase(it)) }?.toArray().contentHashCode()
        return result
    }

    /**
     * Only name is quoted; null fields print as the text null.
     */
    override fun toString(): String {
        return "OLDHistoryModel(id=$id, state=$state, name='$name', translationTo=$translationTo, " +
                "translationFrom=$translationFrom, languageTo=$languageTo, languageFrom=$languageFrom, " +
                "inputDrawable=$inputDrawable, outputDrawable=$outputDrawable, " +
                "inputDrawableResource=$inputDrawableResource, outputDrawableResource=$outputDrawableResource, " +
                "content=$content, inputLangCode=$inputLangCode, favoriteID=$favoriteID, " +
                "isFavorite=$isFavorite, outputLangCode=$outputLangCode)"
    }

}
