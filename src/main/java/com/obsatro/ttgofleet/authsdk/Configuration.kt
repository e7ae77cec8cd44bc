/*
 * Carries one long value through a Parcel so a Configuration can be passed to the auth service
 * across processes.
 */
package com.obsatro.ttgofleet.authsdk

import android.os.Parcel
import android.os.Parcelable

class Configuration(val endDate: Long = 0) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(endDate)
    }

    override fun describeContents(): Int = 0


    companion object CREATOR : Parcelable.Creator<Configuration> {
        /**
         * Reads back the single long written by writeToParcel, so a default Configuration
         * round-trips as 0.
         */
        override fun createFromParcel(parcel: Parcel) = Configuration(parcel.readLong())

        override fun newArray(size: Int) = arrayOfNulls<Configuration>(size)
    }

}
