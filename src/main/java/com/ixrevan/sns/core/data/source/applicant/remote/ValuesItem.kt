/*
 * Wraps the JSON list under 'values' in a mutable property named value and makes it parcelable,
 * like ValueItem.
 */
package com.ixrevan.sns.core.data.source.applicant.remote

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ValuesItem(
    @SerializedName("values")
    var value: List<String>?
) : Parcelable
