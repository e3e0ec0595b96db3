/*
 * Sends a phrase's six strings through a Parcel and rebuilds them. writeToParcel writes the
 * strings in constructor order, and CREATOR.createFromParcel reads them back in that same order,
 * so the two methods must change together.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.model.phraseBook

import android.os.Parcel
import android.os.Parcelable

/**
 * One phrase in the two chosen languages, handed from the phrase list to the phrase screen as the
 * Parcelable extra "phraseBookDetailsData".
 */
data class PhraseBookDetailedModel(
        val inputLanguage: String,
        val inputLanguageCode: String,
        val inputText: String,
        val outputLanguage: String,
        val outputLanguageCode: String,
        val outputText: String
) : Parcelable {

    /**
     * This order is the contract with createFromParcel. Adding a field to one method and not the
     * other shifts every later string into the wrong property.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(inputLanguage)
        dest.writeString(inputLanguageCode)
        dest.writeString(inputText)
        dest.writeString(outputLanguage)
        dest.writeString(outputLanguageCode)
        dest.writeString(outputText)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PhraseBookDetailedModel> {
        /**
         * Each readString is non-null asserted, so a parcel that holds fewer than six strings, or
         * a null among them, throws NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel) = PhraseBookDetailedModel(parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int): Array<PhraseBookDetailedModel?> = arrayOfNulls(size)
    }
}
