/*
 * Writes each user type to a Parcel as its constant name and reads it back with valueOf.
 */
package com.android.users

import android.os.Parcel
import android.os.Parcelable

enum class UserType() : Parcelable {
    MAIN,
    WORK,
    CLONED,
    PRIVATE,
    SYSTEM_HEADLESS;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    class Creator : Parcelable.Creator<UserType> {
        override fun createFromParcel(parcel: Parcel): UserType {
            // A null string or an unknown name throws, because of !! and valueOf.
            return UserType.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<UserType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserType> = Creator()
    }
}
