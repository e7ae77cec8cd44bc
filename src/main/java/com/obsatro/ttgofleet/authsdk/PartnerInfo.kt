/*
 * Packs four partner strings into a Parcel and rebuilds them on the other side; the read order in
 * createFromParcel must match the write order in writeToParcel.
 */
package com.obsatro.ttgofleet.authsdk

import android.os.Parcel
import android.os.Parcelable

class PartnerInfo(val name:String = "", val phoneNumber:String = "", val website:String = "", val email:String = ""): Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(phoneNumber)
        dest.writeString(website)
        dest.writeString(email)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PartnerInfo> {
        /**
         * Kotlin evaluates these arguments left to right, so fields return in written order; any
         * null read becomes an empty string, like the constructor defaults.
         */
        override fun createFromParcel(parcel: Parcel) = PartnerInfo(parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "")

        override fun newArray(size: Int) = arrayOfNulls<PartnerInfo>(size)
    }

}
