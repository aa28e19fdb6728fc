/*
 * Carries the content of an in-app message: a title, a body, a required primary action and an
 * optional secondary action, each given as a URL and a text. It implements Parcelable by hand, so
 * it can be passed through a Parcel, with writeToParcel and CREATOR working as a matched pair.
 */
package ru.belnolor.components.data

import android.os.Parcel
import android.os.Parcelable

data class DeliInAppData(
    val title: String,
    val body: String,
    val primaryActionUrl: String,
    val primaryActionText: String,
    val secondaryActionUrl: String?,
    val secondaryActionText: String?
) : Parcelable {

    /**
     * The write order here must match the read order in createFromParcel, or the fields come back
     * swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(body)
        parcel.writeString(primaryActionUrl)
        parcel.writeString(primaryActionText)
        parcel.writeString(secondaryActionUrl)
        parcel.writeString(secondaryActionText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeliInAppData> {
        /**
         * The first four reads use !! because those fields are non-null and always written; the
         * secondary pair may come back null.
         */
        override fun createFromParcel(parcel: Parcel): DeliInAppData {
            return DeliInAppData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DeliInAppData?> {
            return arrayOfNulls(size)
        }
    }
}
