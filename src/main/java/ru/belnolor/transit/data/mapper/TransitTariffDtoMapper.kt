/*
 * Converts transit tariff and polygon responses into domain data, substituting defaults for
 * missing DTO fields. Zone info goes through the module, button and JSON mappers. Polygon data
 * combines a Destination zone built from the response GeoJSON with Transit properties of the
 * active polygon.
 */
package ru.belnolor.transit.data.mapper

import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.transit.data.dto.TransitPolygonsResponse
import ru.belnolor.transit.data.dto.TransitTariffResponse
import ru.belnolor.transit.domain.entity.TransitPolygonsData
import ru.belnolor.transit.domain.entity.TransitZoneInfoData

class TransitTariffDtoMapper(
    private val jsonReader: JsonReader,
    private val moduleMapper: ModuleDtoMapper,
    private val buttonMapper: ButtonDtoMapper,
    private val geoJsonMapper: GeoJsonFeatureMapper
) {

    /**
     * Null tariffId and title become empty strings, and null modules become an empty list. Modules
     * the mapper returns null for are dropped. Confirmation data and the button stay null when
     * absent.
     */
    fun mapZoneInfo(data: TransitTariffResponse.TransitTariffDto): TransitZoneInfoData {
        return TransitZoneInfoData(
            tariffId = data.tariffId.orEmpty(),
            confirmationData = data.confirmationData?.let(jsonReader::toJsonString),
            title = data.title.orEmpty(),
            uiBlocks = data.modules?.mapNotNull(moduleMapper::mapModule).orEmpty(),
            actionBlock = data.button?.let(buttonMapper::toUiBlock),
        )
    }

    fun mapPolygons(response: TransitPolygonsResponse): TransitPolygonsData {
        val zone = geoJsonMapper.mapToGeoZone(
            type = GeoZoneType.Destination,
            geoJson = response.geoJson,
        )

        val lastPolygonProperties = geoJsonMapper.mapProperties(
            type = GeoZoneType.Transit,
            geoJsonProperties = response.active?.polygon
        )

        // activePinColor is null when either active or its point is missing.
        return TransitPolygonsData(
            geoZone = zone,
            activeGeoZoneProperties = lastPolygonProperties,
            activePinColor = response.active?.point?.color
        )
    }
}
