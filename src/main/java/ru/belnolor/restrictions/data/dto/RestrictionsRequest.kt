/*
 * Request body for the restrictions call: an action-type string plus reservation JSON and
 * coordinates, either of which may be null.
 */
package ru.belnolor.restrictions.data.dto

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.LatLonDto

data class RestrictionsRequest(

    @SerializedName("actionType")
    val actionType: String,

    @SerializedName("reservationData")
    val reservationData: JsonElement?,

    @SerializedName("coordinates")
    val coordinates: LatLonDto?
)
