/*
 * Wraps a language name, its code and a side flag so they can be passed between Android components
 * as a Parcelable.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class LanguagePass(
    val langName: String,
    val langCode: String,
    val isLeft: Boolean = false
) :Parcelable {

    /**
     * The field order here is what createFromParcel follows, and any mismatch shifts every later
     * read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest?.writeString(langName)
        dest?.writeString(langCode)
        dest?.writeInt(if (isLeft) 1 else 0)// isLeft as 1/0 (true/false)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LanguagePass> {
        /**
         * Each !! throws if that string slot held null.
         */
        override fun createFromParcel(parcel: Parcel): LanguagePass {
            return LanguagePass(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()!=0
            )
        }

        override fun newArray(size: Int): Array<LanguagePass?> {
            return arrayOfNulls(size)
        }
    }

}
