/*
 * Converts a server-driven gradient into Compose gradient data, mapping its axis and each colour
 * through ColorMapper.
 */
package ru.belnolor.components.presentation.mapper.sdui

import ru.belnolor.common.domain.entity.sdui.common.GradientBackground
import ru.belnolor.design_system.compose.common.gradient.GradientUiData

class GradientMapper(
    private val colorMapper: ColorMapper
) {

    fun mapGradient(gradient: GradientBackground): GradientUiData? {
        val axis = gradient.axis
        val colorList = gradient.colors
        // A gradient with no axis or no colours becomes null instead of being drawn, so callers
        // must handle a missing gradient.
        if (axis == null || colorList == null || colorList.isEmpty()) {
            return null
        }

        // Colours keep their server order.
        return GradientUiData(
            axis = mapAxis(axis),
            colors = colorList.map { colorMapper.mapColor(it) }
        )
    }

    private fun mapAxis(axis: GradientBackground.Axis): GradientUiData.Axis {
        return when (axis) {
            GradientBackground.Axis.HORIZONTAL -> GradientUiData.Axis.HORIZONTAL
            GradientBackground.Axis.VERTICAL -> GradientUiData.Axis.VERTICAL
        }
    }
}
