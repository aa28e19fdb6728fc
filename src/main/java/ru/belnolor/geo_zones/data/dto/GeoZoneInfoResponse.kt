/*
 * Gson-mapped response describing the geo zone at a point: a hint, a final flag, primary,
 * secondary and full text, and coordinates. Every field is nullable and defaults to null.
 */
package ru.belnolor.geo_zones.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.HintDto
import ru.belnolor.common.data.dto.LatLonDto
import ru.belnolor.common.data.dto.response.BaseResponse

data class GeoZoneInfoResponse(
    @SerializedName("hint") val hint: HintDto? = null,
    @SerializedName("final") val `final`: Boolean? = null,
    @SerializedName("primary") val primary: String? = null,
    @SerializedName("secondary") val secondary: String? = null,
    @SerializedName("full") val full: String? = null,
    @SerializedName("coordinates") val coordinates: LatLonDto? = null
) : BaseResponse()
