/*
 * Gson mapping of the polygons reply: an optional GeoJSON body and optional properties for the
 * active polygon and point, on top of the fields inherited from PayloadErrorResponse.
 */
package ru.belnolor.transit.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.PayloadErrorResponse
import ru.belnolor.geo_zones.data.dto.GeoJsonBody
import ru.belnolor.geo_zones.data.dto.GeoJsonProperties

/**
 * Every field is nullable, so a missing JSON key leaves null and callers must check it.
 */
data class TransitPolygonsResponse(
    @SerializedName("geoJson") val geoJson: GeoJsonBody? = null,
    @SerializedName("active") val active: ActivePolygonPropertiesDto? = null,
) : PayloadErrorResponse() {

    data class ActivePolygonPropertiesDto(
        @SerializedName("polygon") val polygon: GeoJsonProperties? = null,
        @SerializedName("point") val point: GeoJsonProperties? = null,
    )
}
