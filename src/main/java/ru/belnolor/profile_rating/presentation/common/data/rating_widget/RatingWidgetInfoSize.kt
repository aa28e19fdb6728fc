/*
 * Defines three fixed size variants for a rating widget, each pairing a height mode with a width
 * mode, and picks a variant from how many widgets are shown.
 */
package ru.belnolor.profile_rating.presentation.common.data.rating_widget

import java.io.Serializable
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.data.ComponentHeightMode
import ru.belnolor.design_system.data.ComponentWidthMode

internal sealed class RatingWidgetInfoSize private constructor(
    private val heightMode: ComponentHeightMode,
    val widthMode: ComponentWidthMode,
) : Serializable {

    object Large : RatingWidgetInfoSize(
        heightMode = ComponentHeightMode.Exact(Dimens.dimen100),
        widthMode = ComponentWidthMode.Full,
    )

    object Medium : RatingWidgetInfoSize(
        heightMode = ComponentHeightMode.Exact(Dimens.dimen140),
        widthMode = ComponentWidthMode.Full,
    )

    object Small : RatingWidgetInfoSize(
        heightMode = ComponentHeightMode.Exact(Dimens.dimen140),
        widthMode = ComponentWidthMode.Exact(Dimens.dimen140),
    )

    companion object {
        /**
         * Maps the widget count to a size: 1 gives Large (full width, dimen100 tall) and 2 gives
         * Medium (full width, dimen140 tall). Any other count, including 0 or a negative number,
         * gives Small (dimen140 on each side).
         */
        fun sizeForCount(count: Int): RatingWidgetInfoSize {
            return when (count) {
                1 -> Large
                2 -> Medium
                else -> Small
            }
        }
    }
}
