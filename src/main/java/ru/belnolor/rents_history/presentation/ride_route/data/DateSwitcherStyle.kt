/*
 * Describes how the date switcher looks: a rounded background, a title colour, an icon colour with
 * a separate disabled colour, and separate backgrounds for the start and end icons. The companion
 * builds the default style, which DateSwitcherUiData uses when no style is passed.
 */
package ru.belnolor.rents_history.presentation.ride_route.data

import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.rents_history.R
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams

/**
 * Only the two icon backgrounds set a pressed colour, so the icons give press feedback and the
 * main background does not.
 */
data class DateSwitcherStyle(
    val background: DrawableParams,
    val titleColor: ColorParams,
    val iconsColor: ColorParams,
    val iconStartBackground: DrawableParams,
    val iconEndBackground: DrawableParams
) {
    companion object {
        /**
         * Corner supplies sheetRadius for every shape below, so all corners follow one
         * shared radius.
         */
        fun createDefault() = with(Corner) {
            // The start icon background rounds its top-left and bottom-right corners, and the end
            // icon background rounds its top-right and bottom-left corners, so each icon
            // background is rounded on two diagonally opposite corners.
            DateSwitcherStyle(
                background = DrawableParams(
                    defaultValue = R.color.n,
                    corners = DrawableCorners(
                        sheetRadius
                    )
                ),
                titleColor = ColorParams(
                    defaultColor = R.color.b
                ),
                iconsColor = ColorParams(
                    defaultColor = R.color.k,
                    disabledColor = R.color.g
                ),
                iconStartBackground = DrawableParams(
                    defaultValue = R.color.n,
                    pressedDefaultValue = R.color.h,
                    corners = DrawableCorners(
                        topLeft = sheetRadius.toFloat(),
                        topRight = 0f,
                        bottomLeft = 0f,
                        bottomRight = sheetRadius.toFloat()
                    )
                ),
                iconEndBackground = DrawableParams(
                    defaultValue = R.color.n,
                    pressedDefaultValue = R.color.h,
                    corners = DrawableCorners(
                        topLeft = 0f,
                        topRight = sheetRadius.toFloat(),
                        bottomLeft = sheetRadius.toFloat(),
                        bottomRight = 0f
                    )
                )
            )
        }
    }
}
