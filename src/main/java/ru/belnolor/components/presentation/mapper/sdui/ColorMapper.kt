/*
 * Builds a Compose colour from the raw value of a server-driven colour; it has one method and no
 * state.
 */
package ru.belnolor.components.presentation.mapper.sdui

import androidx.compose.ui.graphics.Color as ComposeColor
import ru.belnolor.common.domain.entity.sdui.common.Color

class ColorMapper {

    fun mapColor(color: ru.belnolor.common.domain.entity.sdui.common.Color): ComposeColor {
        return ComposeColor(color.value)
    }
}
