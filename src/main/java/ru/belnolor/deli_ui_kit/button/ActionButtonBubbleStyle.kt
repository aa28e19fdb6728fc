/*
 * Describes how a bubble is sized and painted: a pixel height, an optional tint colour and
 * background drawable parameters with rounded corners. Default and Middle share a 10 dp corner
 * radius and differ only in height, 20 dp versus 24 dp. Custom lets callers set height and
 * corners, which default to 24 dp and the design system's FAB radius. Every default background
 * uses the bubble_background colour resource.
 */
package ru.belnolor.deli_ui_kit.button

import ru.belnolor.deli_resources.R
import ru.belnolor.design_system.Corner
import ru.belnolor.util.android.extensions.dp
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams

sealed class ActionButtonBubbleStyle(private val corners: Int) {

    abstract val height: Int

    /**
     * A null value makes the bubble view use the colour supplied by its caller at bind time.
     */
    abstract val backgroundTintColor: Int?

    abstract val backgroundDrawable: DrawableParams

    data class Default(
        override val backgroundTintColor: Int? = null,
        override val backgroundDrawable: DrawableParams = createBackgroundDrawable(dimen10)
    ) : ActionButtonBubbleStyle(corners = dimen10) {

        override val height: Int = dimen20
    }

    data class Middle(
        override val backgroundTintColor: Int? = null,
        override val backgroundDrawable: DrawableParams = createBackgroundDrawable(dimen10)
    ) : ActionButtonBubbleStyle(corners = dimen10) {

        override val height: Int = dimen24
    }

    data class Custom(
        override val height: Int = dimen24,
        private val corners: Int = Corner.fabRadius,
        override val backgroundTintColor: Int? = null,
        override val backgroundDrawable: DrawableParams = createBackgroundDrawable(corners)
    ) : ActionButtonBubbleStyle(corners = corners)

    private companion object {

        /**
         * Each conversion to pixels runs on first access and is then cached.
         */
        private val dimen8 by lazy { 8.dp }
        val dimen10 by lazy { 10.dp }
        private val dimen12 by lazy { 12.dp }
        private val dimen16 by lazy { 16.dp }
        val dimen20 by lazy { 20.dp }
        val dimen24 by lazy { 24.dp }

        /**
         * Builds background params for a radius in pixels; for example, dimen10 gives 10 dp
         * corners filled with bubble_background.
         */
        fun createBackgroundDrawable(corners: Int): DrawableParams {
            return DrawableParams(
                defaultValue = R.color.bubble_background,
                corners = DrawableCorners(corners)
            )
        }
    }
}
