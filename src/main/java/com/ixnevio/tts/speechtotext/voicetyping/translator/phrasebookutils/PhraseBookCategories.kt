/*
 * Describes one phrasebook category by its name in fifteen languages plus a drawable string, each
 * a non-null String tagged with a b_2 label. It has the same language set as Details, with
 * drawable added between hindi and turkish.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.phrasebookutils

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as b_2

@Keep
data class PhraseBookCategories(
    @b_2("English"  ) val english   : String,
    @b_2("Arabic") val arabic  : String,
    @b_2("Dutch") val dutch  : String,
    @b_2("Spanish") val spanish  : String,
    @b_2("German") val german  : String,
    @b_2("French") val french  : String,
    @b_2("Hindi") val hindi  : String,
    @b_2("Drawable") val drawable  : String,
    @b_2("Turkish") val turkish  : String,
    @b_2("Persian") val persian  : String,
    @b_2("Russian") val russian  : String,
    @b_2("Italian") val italian  : String,
    @b_2("Thai") val thai  : String,
    @b_2("Swedish") val swedish  : String,
    @b_2("Portuguese") val portuguese  : String,
    @b_2("Korean") val korean  : String
){
    /**
     * Lists all sixteen values in constructor order, drawable included. This replaces the
     * generated text but not the generated equals, hashCode or copy.
     */
    override fun toString(): String {
        return "PhraseBookCategories(english='$english', arabic='$arabic', dutch='$dutch', spanish='$spanish'," +
                " german='$german', french='$french', hindi='$hindi', drawable='$drawable',turkish='$turkish', persian='$persian', russain='$russian', italian='$italian'," +
                " thai='$thai', swedish='$swedish', Portuguese='$portuguese', korean='$korean')"
    }
}
