/*
 * Pairs the chip's background drawable parameters with its icon colour parameters, and its
 * companion builds the design system's default look from colour resources.
 */
package ru.belnolor.design_system.components.chip_24

import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.R
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams

data class Chip24Style(
    val background: DrawableParams,
    val icon: ColorParams,
) {

    companion object {
        /**
         * Builds a new instance on each call: the background gets default, disabled and pressed
         * colours with chip-radius corners, while the icon gets only default and disabled colours.
         */
        fun defaultStyle(): Chip24Style {
            val drawableParams = DrawableParams(
                defaultValue = R.color.chip_24_background,
                disabledValue = R.color.chip_24_background_disabled,
                pressedDefaultValue = R.color.chip_24_background_pressed,
                corners = DrawableCorners(Corner.chipRadius.toFloat()),
            )

            val colorParams = ColorParams(
                defaultColor = R.color.chip_24_icon,
                disabledColor = R.color.chip_24_icon_disabled,
            )

            return Chip24Style(
                background = drawableParams,
                icon = colorParams,
            )
        }
    }
}
