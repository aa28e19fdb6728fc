/*
 * Response of the GeoJSON endpoint, extending BaseResponse with the feature collection, a hint and
 * the zone descriptions, each null when the server omits it.
 */
package ru.belnolor.geo_zones.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.HintDto
import ru.belnolor.common.data.dto.response.BaseResponse

@Deprecated("Используйте GeoZoneInfoDto. Дата отключения: lifecycle.time.planned-deactivation.fetch-geo-json")
data class GeoJsonResponse(
    @SerializedName("geoJson")
    val geoJson: GeoJsonBody? = null,
    @SerializedName("hint")
    val hint: HintDto? = null,
    @SerializedName("zonesDescription")
    val zonesDescription: List<GeoZoneDescriptionDto>? = null,
) : BaseResponse()
