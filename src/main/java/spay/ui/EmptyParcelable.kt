/*
 * Parcelable that writes nothing and reports no special contents, so its parcelled form is empty
 * and any instance restores alike.
 */
package spay.ui

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable without state, restored through EmptyParcelableCreator.
 */
class EmptyParcelable : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = Unit

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmptyParcelable> = EmptyParcelableCreator()
    }
}
