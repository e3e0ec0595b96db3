/*
 * Serializable favorite translation record whose identity rests only on its two translation texts,
 * compared without regard to case. Because equals and hashCode are overridden together, sets and
 * maps treat favorites differing only in id, state, languages, drawables, content or letter case
 * of their texts as one entry.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.model

import android.graphics.drawable.Drawable
import java.io.Serializable

data class FavoriteModel(
    var id: Int = 0,
    var state: Boolean = false,
    var historyId: Int = 0,
    var name: String? = null,
    var translationTo: String? = null,
    var translationFrom: String? = null,
    var languageTo: String? = null,
    var languageFrom: String? = null,
    var inputDrawable: Drawable? = null,
    var outputDrawable: Drawable? = null,
    var inputDrawableResource: Int = 0,
    var outputDrawableResource: Int = 0,
    var inputLangCode: String? = null,
    var outputLangCode: String? = null,
    var content: String? = null

) : Serializable {
    /**
     * Both texts must match ignoring case, and two nulls count as equal, so a favorite with
     * "Hello" and "Hola" equals one with "HELLO" and "hola".
     */
    override fun equals(other: Any?): Boolean {
        if (other !is FavoriteModel) return false
        return other.translationTo.equals(
            this.translationTo,
            true
        ) && other.translationFrom.equals(this.translationFrom, true)
    }

    // Only the two texts that equals compares go into the hash, each with its letters folded the
    // way a comparison ignoring case folds them, so equal favorites hash alike
    override fun hashCode(): Int {
        // A null text gives a null array whose contentHashCode is 0, so a favorite with both texts
        // null hashes to 31 * 0 + 0 = 0.
        var result = translationTo?.codePoints()?.map { Character.toLowerCase(Character.toUpperCase(it)) }?.toArray().contentHashCode()
        result = 31 * result + translationFrom?.codePoints()?.map { Character.toLowerCase(Character.toUpperCase(it)) }?.toArray().contentHashCode()
        return result
    }

    /**
     * The two language codes are left out of this text.
     */
    override fun toString(): String {
        return "FavoriteModel(id=$id, state=$state, historyId=$historyId, name='$name', translationTo='$translationTo', translationFrom='$translationFrom', languageTo='$languageTo', languageFrom='$languageFrom', inputDrawable=$inputDrawable, outputDrawable=$outputDrawable, inputDrawableResource=$inputDrawableResource, outputDrawableResource=$outputDrawableResource, content=$content)"
    }


}
