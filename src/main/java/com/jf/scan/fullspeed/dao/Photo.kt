/*
 * Lets a photo travel in an Intent extra. writeToParcel writes the title and then the paths, and
 * createFromParcel reads them back in the same order, so the two must always change together.
 */
package com.jf.scan.fullspeed.dao

import android.os.Parcel
import android.os.Parcelable

/**
 * A taken photo: its title and the paths of its image files.
 */
class Photo(var title: String? = null, var paths: ArrayList<String>? = null) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeStringList(paths)
    }

    companion object CREATOR : Parcelable.Creator<Photo> {
        override fun createFromParcel(source: Parcel): Photo =
            Photo(source.readString(), source.createStringArrayList())

        override fun newArray(size: Int): Array<Photo?> = arrayOfNulls(size)
    }
}
