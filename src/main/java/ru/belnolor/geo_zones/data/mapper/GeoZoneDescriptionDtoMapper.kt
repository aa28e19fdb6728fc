/*
 * Maps zone description DTOs to domain descriptions, turning a null list into an empty list and a
 * missing title into an empty string.
 */
package ru.belnolor.geo_zones.data.mapper

import ru.belnolor.geo_zones.data.dto.GeoZoneDescriptionDto
import ru.belnolor.geo_zones.domain.entity.GeoZoneDescription
import ru.belnolor.network.entity.iconUrl

class GeoZoneDescriptionDtoMapper {
    fun mapDescriptions(listDto: List<GeoZoneDescriptionDto>?) = listDto
        ?.map { GeoZoneDescription(it.title.orEmpty(), iconUrl(it.iconUrl)) }.orEmpty()
}
