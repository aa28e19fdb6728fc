/*
 * Wraps one nullable string from a JSON "value" key, parcelable for passing between Android
 * components.
 */
package ru.fendatia.cbr.internal.core.data.source.applicant.remote

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing "value" key yields the empty-string default, while an explicit null stays null.
 */
@Serializable
@Parcelize
data class ValueItem constructor(
    @SerialName("value")
    var value: String? = ""
) : Parcelable
