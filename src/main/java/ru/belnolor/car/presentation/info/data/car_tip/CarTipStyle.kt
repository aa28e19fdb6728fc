/*
 * Describes how a tip looks: a background, which is either a solid fill with a stroke or a
 * gradient with a stroke, and a colour for the end icon. Sealed classes limit each choice to the
 * cases shown, so code that renders them with `when` can cover every case.
 */
package ru.belnolor.car.presentation.info.data.car_tip

import ru.belnolor.design_system.R
import ru.belnolor.design_system.data.ColorParams

data class CarTipStyle(
    val background: Background,
    val endIcon: IconColor
) {
    sealed class Background {
        sealed class Solid : Background() {

            /**
             * ResId and Value have the same fields but are separate types, so the renderer tells
             * them apart by type alone.
             */
            data class ResId(
                val color: Int,
                val stroke: Int
            ) : Solid()

            data class Value(
                val color: Int,
                val stroke: Int
            ) : Solid()
        }

        data class Gradient(
            val start: Int,
            val end: Int,
            val stroke: Int
        ) : Background()
    }

    sealed class IconColor {
        data class Solid(
            val color: Int
        ) : IconColor()

        data class Params(
            val params: ColorParams
        ) : IconColor()
    }

    companion object {
        /**
         * Returns a new instance on each call: colour resources for the fill, a transparent
         * stroke, and a colour resource passed through ColorParams for the end icon.
         */
        fun defaultStyle() = CarTipStyle(
            background = Background.Solid.ResId(
                color = R.color.tipBackground,
                stroke = android.R.color.transparent
            ),
            endIcon = IconColor.Params(
                ColorParams(R.color.tipIcon)
            )
        )
    }
}
