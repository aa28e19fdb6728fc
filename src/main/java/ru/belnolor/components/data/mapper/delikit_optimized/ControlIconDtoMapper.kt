/*
 * Builds a URL icon from an icon DTO, converting its URL to a string and handing its per-state
 * colors to the injected colors mapper.
 */
package ru.belnolor.components.data.mapper.delikit_optimized

import ru.belnolor.common.data.dto.delikit_optimized.components.icon.ControlIconDto
import ru.belnolor.common.domain.entity.delikit_optimized.common.ControlData
import ru.belnolor.network.entity.toUrlString

class ControlIconDtoMapper(
    private val colorsMapper: ControlColorsDtoMapper
) {

    fun mapIcon(dto: ControlIconDto): ControlData.Icon =
        ControlData.Icon.Url(
            url = dto.url.toUrlString(),
            colorStates = colorsMapper.mapColorsList(dto.colors)
        )
}
