/*
 * Turns a nullable list of color DTOs into ControlColorsData, pairing each hex color with a
 * control state parsed from its string.
 */
package ru.belnolor.components.data.mapper.delikit_optimized

import ru.belnolor.common.data.dto.delikit_optimized.ControlColorsDto
import ru.belnolor.common.domain.entity.delikit_optimized.common.ControlColorsData
import ru.belnolor.common.domain.entity.delikit_optimized.common.ControlState
import ru.belnolor.util.android.extensions.toColor

class ControlColorsDtoMapper {

    private fun mapControlColors(dto: ControlColorsDto) = ControlColorsData(
        value = dto.value?.hex.toColor(),
        state = parseState(dto.state)
    )

    /**
     * Any unknown or null state string falls back to Normal, so "hovered" maps to Normal.
     */
    private fun parseState(state: String?): ControlState = when (state) {
        "disabled" -> ControlState.Disabled
        "pressed" -> ControlState.Pressed
        "loading" -> ControlState.Loading
        else -> ControlState.Normal
    }

    /**
     * A null list yields an empty list rather than null.
     */
    fun mapColorsList(dto: List<ControlColorsDto>?): List<ControlColorsData> =
        dto?.map { mapControlColors(it) } ?: listOf()
}
