/*
 * Carries a phrase-book entry's drawable string and category between Android components as a
 * Parcelable. Both strings are written in a fixed order, and CREATOR reads them back in that same
 * order.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.phrasebookutils

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class PhraseBookListModel(val drawable: String, val category: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(drawable)
        dest.writeString(category)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = "PhraseBookListModel(drawable=$drawable, category=$category)"

    companion object CREATOR : Parcelable.Creator<PhraseBookListModel> {
        override fun createFromParcel(parcel: Parcel): PhraseBookListModel {
            // The reads must follow the write order in writeToParcel, drawable then category. A
            // null string in the parcel makes the non-null assertion throw.
            return PhraseBookListModel(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PhraseBookListModel?> {
            return arrayOfNulls(size)
        }
    }
}
