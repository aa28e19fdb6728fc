/*
 * Optional consent inputs whose null fields are given defaults by the mapper's toRequestDto.
 */
package ru.belnolor.cars_partner.data.dto

import com.google.gson.annotations.SerializedName

data class ConsentParams(
    @SerializedName("carId")
    val carId: Int? = null,

    @SerializedName("documentId")
    val documentId: Int? = null,

    @SerializedName("consent")
    val consent: Boolean? = null
)
