/*
 * Describes one earthquake record with coordinates, depth and magnitude as BigDecimal, and makes
 * it Parcelable by hand. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * exactly the same order and types, because a Parcel stores values by position and has no field
 * names.
 */
package com.ixbelix.ttdh.bean

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class Earthquake(
    val id: Int = 0,
    val uniqTime: Long = 0,
    val longitude: BigDecimal = BigDecimal.ZERO,
    val latitude: BigDecimal = BigDecimal.ZERO,
    val depth: BigDecimal = BigDecimal.ZERO,
    val magnitude: BigDecimal = BigDecimal.ZERO,
    val location: String = "",
    val earthquakeMoment: Long
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeLong(uniqTime)
        // BigDecimal is not a parcel primitive, so each decimal goes through Java serialization
        // and is cast back on read.
        parcel.writeSerializable(longitude)
        parcel.writeSerializable(latitude)
        parcel.writeSerializable(depth)
        parcel.writeSerializable(magnitude)
        parcel.writeString(location)
        parcel.writeLong(earthquakeMoment)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Earthquake> {
        override fun createFromParcel(parcel: Parcel): Earthquake {
            return Earthquake(
                parcel.readInt(),
                parcel.readLong(),
                parcel.readSerializable() as BigDecimal,
                parcel.readSerializable() as BigDecimal,
                parcel.readSerializable() as BigDecimal,
                parcel.readSerializable() as BigDecimal,
                parcel.readString()!!,
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<Earthquake?> {
            return arrayOfNulls(size)
        }
    }

}
