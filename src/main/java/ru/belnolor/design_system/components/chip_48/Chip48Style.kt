/*
 * Color and shape sets for Chip48, covering background drawable states, title colors and icon
 * colors. The create function picks one of two presets according to ConfigurationDs.useNewDimens.
 */
package ru.belnolor.design_system.components.chip_48

import ru.belnolor.design_system.ConfigurationDs
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.R
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams

data class Chip48Style(
    val background: DrawableParams,
    val title: ColorParams,
    val icons: ColorParams,
) {
    companion object {

        /**
         * The flag is read on every call, so styles created before and after it changes can
         * differ.
         */
        fun create() =
            if (ConfigurationDs.useNewDimens) createDefault() else createAlternate()

        /**
         * Pressed and selected backgrounds share one color, and pressed-while-selected goes back
         * to the default color. Title and icons set all five states, and the pressed states use a
         * second color.
         */
        private fun createDefault(): Chip48Style = Chip48Style(
            background = DrawableParams(
                defaultValue = R.color.c,
                disabledValue = R.color.l,
                pressedDefaultValue = R.color.f,
                selectedValue = R.color.f,
                pressedSelectedValue = R.color.c,
                corners = DrawableCorners(Corner.buttonRadius.toFloat())
            ),
            title = ColorParams(
                defaultColor = R.color.d,
                disabledColor = R.color.d,
                pressedDefaultColor = R.color.b,
                selectedColor = R.color.d,
                pressedSelectedColor = R.color.b,
            ),
            icons = ColorParams(
                defaultColor = R.color.d,
                disabledColor = R.color.d,
                pressedDefaultColor = R.color.b,
                selectedColor = R.color.d,
                pressedSelectedColor = R.color.b,
            )
        )

        /**
         * Uses the same background pattern as the default preset but with another pressed/selected
         * color. Title and icons set only the default and disabled colors, so the other states
         * take ColorParams' default parameter values.
         */
        private fun createAlternate(): Chip48Style = Chip48Style(
            background = DrawableParams(
                defaultValue = R.color.c,
                disabledValue = R.color.l,
                pressedDefaultValue = R.color.q,
                selectedValue = R.color.q,
                pressedSelectedValue = R.color.c,
                corners = DrawableCorners(Corner.buttonRadius.toFloat())
            ),
            title = ColorParams(
                defaultColor = R.color.d,
                disabledColor = R.color.i,
            ),
            icons = ColorParams(
                defaultColor = R.color.d,
                disabledColor = R.color.i,
            )
        )
    }
}
