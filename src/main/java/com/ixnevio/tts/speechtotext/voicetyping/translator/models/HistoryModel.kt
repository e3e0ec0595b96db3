/*
 * Carries one translation record, with its id, source and result text and both language codes,
 * through Android Parcels, so writeToParcel and createFromParcel must keep the same field order.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class HistoryModel @JvmOverloads constructor(
    val id: Int,
    val inputText: String,
    var outputText: String,
    val inputLangCode: String,
    val outputLangCode: String,
    val typeAd: Boolean = false
) : Parcelable {

    /**
     * Writes the fields in declaration order, and createFromParcel reads them back by position, so
     * adding or reordering a field needs the same change in both places.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(inputText)
        dest.writeString(outputText)
        dest.writeString(inputLangCode)
        dest.writeString(outputLangCode)
        dest.writeInt(if (typeAd) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HistoryModel> {
        override fun createFromParcel(parcel: Parcel): HistoryModel {
            // A null string in the parcel throws at its !! read, and typeAd becomes true for any
            // nonzero int.
            return HistoryModel(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<HistoryModel?> {
            return arrayOfNulls(size)
        }
    }


}
