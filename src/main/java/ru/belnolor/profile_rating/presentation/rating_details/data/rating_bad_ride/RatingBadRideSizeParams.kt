/*
 * Picks a card's size from how many widgets there are and how wide the screen is. It yields either
 * the full-width Large object or a Medium with exact widths. Medium gets no end margin and a fixed
 * translation; Large gets an end margin and no translation.
 */
package ru.belnolor.profile_rating.presentation.rating_details.data.rating_bad_ride

import java.io.Serializable
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.data.ComponentWidthMode
import ru.belnolor.util.android.extensions.dpToPx

sealed class RatingBadRideSizeParams(
    open val componentWidth: ComponentWidthMode,
    open val modelNameWidth: ComponentWidthMode,
    open val renderImageMarginEnd: Int,
    open val renderImageTranslationX: Int
) : Serializable {
    companion object {
        /**
         * Each size is converted to pixels lazily, on first access.
         */
        private val horizontalPadding: Int by lazy { 52.dpToPx() }
        private val minWidth: Int by lazy { 186.dpToPx() }
        private val defaultModelNameWidth: Int by lazy { 120.dpToPx()}
        private val largeModelNameWidth: Int by lazy { 175.dpToPx() }
        private val translationX: Int by lazy { 78.dpToPx()}


        /**
         * One widget gives Large; 0 or 3 and more give Medium with its default widths.
         */
        fun createParams(
            countWidgets: Int,
            screenWidth: Int
        ): RatingBadRideSizeParams {
            return when (countWidgets) {
                1 -> Large
                2 -> {
                    // Two widgets share the screen; the model name widens in proportion to the card
                    val newWidth = ((screenWidth - horizontalPadding) / 2).let {
                        // Integer division halves the width left after padding, with a floor of
                        // minWidth. If dp equals px, a 610 screen gives (610 - 52) / 2 = 279.
                        if (it > minWidth) it else minWidth
                    }
                    val proportion = newWidth.toFloat() / minWidth
                    val newModelWidth = when {
                        // At or below the minimum the name keeps its default width. Otherwise it
                        // scales: 279 / 186 = 1.5, and 120 * 1.5 = 180.
                        proportion <= 1f -> defaultModelNameWidth
                        else -> (defaultModelNameWidth * proportion).toInt()
                    }
                    Medium(
                        componentWidth = ComponentWidthMode.Exact(newWidth),
                        modelNameWidth = ComponentWidthMode.Exact(newModelWidth)
                    )
                }
                else -> Medium()
            }
        }
    }

    data class Medium(
        override val componentWidth: ComponentWidthMode = ComponentWidthMode.Exact(minWidth),
        override val modelNameWidth: ComponentWidthMode = ComponentWidthMode.Exact(defaultModelNameWidth)
    ) : RatingBadRideSizeParams(componentWidth, modelNameWidth, 0, translationX)

    object Large : RatingBadRideSizeParams(ComponentWidthMode.Full, ComponentWidthMode.Exact(largeModelNameWidth), Dimens.dimen16, 0)
}
