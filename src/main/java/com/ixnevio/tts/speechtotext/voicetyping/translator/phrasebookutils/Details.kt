/*
 * Holds one phrase written in fifteen languages, with one non-null String property per language,
 * each tagged with a b_2 label naming that language. PhraseBookData carries a list of these, so
 * one Details is one row of that list.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.phrasebookutils

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as b_2

@Keep
data class Details(
    @b_2("English"  ) val english   : String,
    @b_2("Arabic") val arabic  : String,
    @b_2("Dutch") val dutch  : String,
    @b_2("Spanish") val spanish  : String,
    @b_2("German") val german  : String,
    @b_2("French") val french  : String,
    @b_2("Hindi") val hindi  : String,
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
     * Replaces the generated toString with fixed single-line text that quotes every language
     * value. The data class still generates equals, hashCode and copy from all fifteen properties.
     */
    override fun toString(): String {
        return "PhraseBookCategories(english='$english', arabic='$arabic', dutch='$dutch', spanish='$spanish'," +
                " german='$german', french='$french', hindi='$hindi'," +
                "turkish='$turkish', persian='$persian', russain='$russian', italian='$italian'," +
                " thai='$thai', swedish='$swedish', Portuguese='$portuguese', korean='$korean')"
    }
}
