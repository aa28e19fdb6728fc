/*
 * Wraps one mutable string read from the JSON key 'value' and makes it parcelable for passing
 * between Android components.
 */
package com.ixrevan.sns.core.data.source.applicant.remote

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ValueItem(
    @SerializedName("value")
    var value: String?
) : Parcelable
