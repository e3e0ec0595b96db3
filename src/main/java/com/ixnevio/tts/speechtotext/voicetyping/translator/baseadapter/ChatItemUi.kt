/*
 * Carries one chat message across Android components by flattening it into a Parcel and rebuilding
 * it through the CREATOR companion.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.baseadapter

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class ChatItemUi(val id : Int,val inputText : String, val outPutText : String,val outputLangCode : String,val langName : String,val messageType : Int) : Parcelable {

    /**
     * The bubble of what one side said, in that side's own language; messageType 1 is the right
     * side, 0 the left. The translation for the other side is a row of its own.
     */
    constructor(isRight: Boolean, text: String) : this(0, text, text, "", "", if (isRight) 1 else 0)

    /**
     * Write order is the format: id, four strings, then messageType; createFromParcel must read in
     * exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(inputText)
        parcel.writeString(outPutText)
        parcel.writeString(outputLangCode)
        parcel.writeString(langName)
        parcel.writeInt(messageType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatItemUi> {
        /**
         * Each string read is asserted non-null, so a parcel holding a null string throws instead
         * of building an item.
         */
        override fun createFromParcel(parcel: Parcel): ChatItemUi {
            return ChatItemUi(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ChatItemUi?> {
            return arrayOfNulls(size)
        }
    }

}
