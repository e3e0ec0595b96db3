/*
 * Bundles a category, input and output languages and a phrase code into a Parcelable of four
 * strings, written and read strictly in declaration order.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ParamsPass(
    val category: String,
    val inputLang: String,
    val outputLang: String,
    val speakPhraseCode: String
) : Parcelable {

    /**
     * Only strings are written, so createFromParcel must read exactly four strings in this
     * sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest?.writeString(category)
        dest?.writeString(inputLang)
        dest?.writeString(outputLang)
        dest?.writeString(speakPhraseCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ParamsPass> {
        /**
         * A null slot fails at its !! read.
         */
        override fun createFromParcel(parcel: Parcel): ParamsPass {
            return ParamsPass(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ParamsPass?> {
            return arrayOfNulls(size)
        }
    }

}
