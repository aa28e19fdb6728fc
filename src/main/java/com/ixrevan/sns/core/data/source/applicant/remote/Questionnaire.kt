/*
 * Questionnaire as Gson maps it from JSON, kept able to travel in a Parcel.
 */
package com.ixrevan.sns.core.data.source.applicant.remote

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * sections is mutable and untyped, so it is parcelled as raw values.
 */
@Parcelize
data class Questionnaire(
    @SerializedName("id")
    val id: String?,
    @SerializedName("sections")
    var sections: Map<String, @RawValue Any>?
) : Parcelable
