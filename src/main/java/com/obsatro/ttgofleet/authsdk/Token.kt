/*
 * Wraps a single token string as a Parcelable so it can be handed to the auth service over a
 * Parcel.
 */
package com.obsatro.ttgofleet.authsdk

import android.os.Parcel
import android.os.Parcelable

class Token(val token: String) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(token)
    }

    override fun describeContents(): Int = 0


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Token> = object : Parcelable.Creator<Token> {
            // A null string read from the Parcel becomes an empty token.
            override fun createFromParcel(data: Parcel) = Token(data.readString() ?: "")

            override fun newArray(size: Int) = arrayOfNulls<Token>(size)
        }
    }
}
