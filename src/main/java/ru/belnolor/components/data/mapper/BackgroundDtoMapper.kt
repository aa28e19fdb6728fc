/*
 * Maps an optional background DTO to a Background, parsing fill and border colors with null as the
 * fallback. A Background and its Stroke are always returned, even for a null DTO.
 */
package ru.belnolor.components.data.mapper

import ru.belnolor.common.data.dto.BackgroundDto
import ru.belnolor.common.domain.entity.Background
import ru.belnolor.util.android.extensions.parseColorOrDefault

class BackgroundDtoMapper {

    fun toBackground(dto: BackgroundDto?) = Background(
        color = dto?.color?.parseColorOrDefault(null),
        stroke = Background.Stroke(dto?.border?.color?.parseColorOrDefault(null))
    )

}
