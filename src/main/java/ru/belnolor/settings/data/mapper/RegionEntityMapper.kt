/*
 * Contract for converting a RegionDto into the domain Region.
 */
package ru.belnolor.settings.data.mapper

import ru.belnolor.settings.data.dto.regions.RegionDto
import ru.belnolor.settings.domain.entity.Region

interface RegionEntityMapper {

    fun toRegion(dto: RegionDto): Region
}
