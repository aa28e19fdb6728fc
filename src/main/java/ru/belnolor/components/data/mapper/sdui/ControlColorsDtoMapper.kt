package ru.belnolor.components.data.mapper.sdui

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.common.data.dto.delikit_optimized.ControlColorsDto
import ru.belnolor.common.domain.entity.sdui.common.ControlColors
import ru.belnolor.common.domain.entity.sdui.common.ControlState
import ru.belnolor.util.android.extensions.toColor

@StabilityInferred(parameters = 0)
class ControlColorsDtoMapper {

    private fun mapColors(dto: ControlColorsDto): ControlColors =
        ControlColors(
            color = dto.value?.hex.toColor(),
            state = mapState(dto.state),
        )

    /**
     * Matching is exact and case-sensitive; null or any unknown string falls back to NORMAL.
     */
    private fun mapState(state: String?): ControlState =
        when (state) {
            "disabled" -> ControlState.DISABLED
            "pressed" -> ControlState.PRESSED
            "loading" -> ControlState.LOADING
            else -> ControlState.NORMAL
        }

    /**
     * A null list gives an empty list; order and count of entries are kept one to one.
     */
    fun mapList(dto: List<ControlColorsDto>?): List<ControlColors> =
        dto?.map { mapColors(it) } ?: emptyList()
}
