package ru.belnolor.design_system.components.button_48

import androidx.annotation.ColorRes
import androidx.annotation.RawRes
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.R
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams

/**
 * @param loaderAnimationResId Анимация загрузки.
 * @see [R.raw.a] [R.raw.c]
 */
data class Button48Style(
    val background: DrawableParams,
    val title: ColorParams,
    @RawRes val loaderAnimationResId: Int,
) {

    /**
     * The two factories invert the colours: one pairs background d with title b, the other title d
     * with background b (or a given colour).
     */
    companion object {

        /**
         * Возвращает дефолтный стиль, но без возможности указать свой стиль фона.
         */
        fun createDefault(): Button48Style = Button48Style(
            background = DrawableParams(
                default = R.color.d,
                disabled = R.color.l,
                pressed = R.color.A,
                enabled = R.color.A,
                corners = DrawableCorners(radius = Corner.instance.sheetRadius),
            ),
            title = ColorParams(
                default = R.color.b,
                disabled = R.color.i,
            ),
            loaderAnimationResId = R.raw.c,
        )

        /**
         * Only the default background colour can be chosen; null falls back to R.color.b. No
         * pressed colour is set, unlike createDefault.
         */
        fun createWithBackground(
            @ColorRes defaultBackground: Int? = null,
        ): Button48Style = Button48Style(
            background = DrawableParams(
                default = defaultBackground ?: R.color.b,
                disabled = R.color.l,
                enabled = R.color.l,
                corners = DrawableCorners(radius = Corner.instance.sheetRadius),
            ),
            title = ColorParams(
                default = R.color.d,
                disabled = R.color.i,
            ),
            loaderAnimationResId = R.raw.a,
        )
    }
}
