/*
 * Builds a three-state colour set from a list of per-state colours, keyed on the normal colour.
 * Disabled and pressed reuse the normal colour when missing, and other states are ignored.
 */
package ru.belnolor.components.presentation.mapper.sdui

import ru.belnolor.core_entity.entity.deli_kit.ControlColorState
import ru.belnolor.core_entity.entity.deli_kit.ControlState
import ru.belnolor.design_system.data.ColorParams

class ColorStatesUiMapper {
    fun mapColorParams(states: List<ControlColorState>?): ColorParams? {
        // No list, or no normal entry, yields null; when a state appears twice, the first match
        // wins.
        states ?: return null
        val default = states
            .find { it.state == ControlState.NORMAL }
            ?.value ?: return null
        val disabledColor = states
            .find { it.state == ControlState.DISABLED }
            ?.value
            ?: default
        val pressedColor = states
            .find { it.state == ControlState.PRESSED }
            ?.value
            ?: default
        return ColorParams(
            defaultColor = default,
            disabledColor = disabledColor,
            pressedDefaultColor = pressedColor
        )
    }
}
