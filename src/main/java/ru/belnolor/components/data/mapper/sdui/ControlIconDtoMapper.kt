/*
 * Maps a control icon DTO to a URL-based ControlIcon, converting the URL with toIconUrl and
 * handing its colour states to ControlColorsDtoMapper, which returns an empty list when no colours
 * are given.
 */
package ru.belnolor.components.data.mapper.sdui

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.common.data.dto.delikit_optimized.components.icon.ControlIconDto
import ru.belnolor.common.domain.entity.sdui.common.ControlIcon
import ru.belnolor.network.entity.toIconUrl

@StabilityInferred(parameters = 0)
class ControlIconDtoMapper(
    private val controlColorsDtoMapper: ControlColorsDtoMapper,
) {
    fun mapIcon(dto: ControlIconDto): ControlIcon.Url =
        ControlIcon.Url(
            url = dto.url.toIconUrl(),
            colorStates = controlColorsDtoMapper.mapList(dto.colors),
        )
}
