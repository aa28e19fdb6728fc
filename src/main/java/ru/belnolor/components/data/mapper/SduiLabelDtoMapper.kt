/*
 * Maps a label DTO to title and background colour, using an empty title when the title is missing.
 */
package ru.belnolor.components.data.mapper

import ru.belnolor.common.data.dto.SduiLabelDto
import ru.belnolor.common.domain.SduiLabelData
import ru.belnolor.components.R
import ru.belnolor.util.android.extensions.toColor
import ru.belnolor.util.domain.ResourceManager

class SduiLabelDtoMapper(private val resourceManager: ResourceManager) {
    fun map(labelDto: SduiLabelDto): SduiLabelData {
        val title = labelDto.title.orEmpty()
        // The resource colour is handed to toColor as its fallback, so every label gets some
        // colour value.
        val backgroundColor = labelDto.backgroundColor.toColor(
            fallbackColor = resourceManager.getColor(R.color.v),
        )
        return SduiLabelData(
            title = title,
            backgroundColor = backgroundColor,
        )
    }
}
