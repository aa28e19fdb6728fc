/*
 * Non-null request body that is posted to the consent endpoint and serialized by Gson under the
 * annotated names.
 */
package ru.belnolor.cars_partner.data.dto

import com.google.gson.annotations.SerializedName

internal data class ConsentRequestDto(
    @SerializedName("carId")
    val carId: Int,

    @SerializedName("documentId")
    val documentId: Int,

    @SerializedName("consent")
    val consent: Boolean,
)
