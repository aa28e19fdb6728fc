/*
 * Pairs an applicant field tag with its string value; @Parcelize generates the Parcelable
 * implementation.
 */
package ru.fendatia.cbr.internal.geo.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import ru.fendatia.cbr.internal.core.data.model.ApplicantField

@Parcelize
data class AddressItem(
    val field: ApplicantField.FieldTag,
    val value: String,
) : Parcelable
