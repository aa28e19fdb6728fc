/*
 * Holds the background, title colours, corners and loader animation a Button48 is drawn with. The
 * two factories build fixed presets that differ in their background and title colour pairing and
 * in the loader animation they use.
 */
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

    companion object {

        /**
         * Возвращает дефолтный стиль, но без возможности указать свой стиль фона.
         */
        fun createDefault(): Button48Style = Button48Style(
            background = DrawableParams(
                defaultValue = R.color.d,
                disabledValue = R.color.l,
                pressedDefaultValue = R.color.A,
                selectedValue = R.color.A,
                corners = DrawableCorners(Corner.sheetRadius.toFloat()),
            ),
            title = ColorParams(
                defaultColor = R.color.b,
                disabledColor = R.color.i,
            ),
            loaderAnimationResId = R.raw.c,
        )

        /**
         * Reverses the default pairing: the background falls back to b when defaultBackground is
         * null, and the title uses d. The selected state reuses the disabled colour l, no pressed
         * value is passed, and the loader is R.raw.a.
         */
        fun createWithBackground(
            @ColorRes defaultBackground: Int? = null,
        ): Button48Style = Button48Style(
            background = DrawableParams(
                defaultValue = defaultBackground ?: R.color.b,
                disabledValue = R.color.l,
                selectedValue = R.color.l,
                corners = DrawableCorners(Corner.sheetRadius.toFloat()),
            ),
            title = ColorParams(
                defaultColor = R.color.d,
                disabledColor = R.color.i,
            ),
            loaderAnimationResId = R.raw.a,
        )
    }
}
