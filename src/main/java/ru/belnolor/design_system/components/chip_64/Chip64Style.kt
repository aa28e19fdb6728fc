/*
 * Colors and backgrounds for Chip64, one per state: default, disabled, pressed, selected and
 * pressed-selected. getDefault picks one of two preset styles by the ConfigurationDs.useNewDimens
 * flag. Chip64.setData turns the background into a drawable and each ColorParams into a color
 * state list.
 */
package ru.belnolor.design_system.components.chip_64

import ru.belnolor.design_system.ConfigurationDs
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.R
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams

/**
 * In Chip64, title colors labelView, subtitle colors titleView and icons tints iconView.
 */
public data class Chip64Style(
    public val background: DrawableParams,
    public val title: ColorParams,
    public val subtitle: ColorParams,
    public val icons: ColorParams
) {
    public companion object {

        /**
         * The flag is read on each call, so a change affects styles built afterwards but not ones
         * already held.
         */
        public fun getDefault(): Chip64Style = if (ConfigurationDs.useNewDimens) {
            createDefaultStyle()
        } else {
            createAltStyle()
        }

        /**
         * Pressed and selected backgrounds all use background_accent, and texts and icon switch to
         * text_on_accent when pressed. When disabled, the text colors stay the same and only the
         * background changes.
         */
        private fun createDefaultStyle(): Chip64Style = Chip64Style(
            background = DrawableParams(
                defaultValue = R.color.background_primary,
                disabledValue = R.color.background_disabled,
                pressedDefaultValue = R.color.background_accent,
                selectedValue = R.color.background_accent,
                pressedSelectedValue = R.color.background_accent,
                corners = DrawableCorners(Corner.buttonRadius.toFloat())
            ),
            title = ColorParams(
                defaultColor = R.color.text_primary,
                disabledColor = R.color.text_primary,
                pressedDefaultColor = R.color.text_on_accent,
                selectedColor = R.color.text_primary,
                pressedSelectedColor = R.color.text_on_accent
            ),
            subtitle = ColorParams(
                defaultColor = R.color.text_secondary,
                disabledColor = R.color.text_secondary,
                pressedDefaultColor = R.color.text_on_accent,
                selectedColor = R.color.text_secondary,
                pressedSelectedColor = R.color.text_on_accent
            ),
            icons = ColorParams(
                defaultColor = R.color.text_primary,
                disabledColor = R.color.text_primary,
                pressedDefaultColor = R.color.text_on_accent,
                selectedColor = R.color.text_primary,
                pressedSelectedColor = R.color.text_on_accent
            )
        )

        /**
         * Here pressed-selected goes back to background_primary, and disabled title and icon dim
         * to text_secondary. Title and icons give no pressed or selected colors, leaving them to
         * ColorParams's own defaults; only subtitle gets a pressed color, text_primary.
         */
        private fun createAltStyle(): Chip64Style = Chip64Style(
            background = DrawableParams(
                defaultValue = R.color.background_primary,
                disabledValue = R.color.background_disabled,
                pressedDefaultValue = R.color.background_secondary,
                selectedValue = R.color.background_secondary,
                pressedSelectedValue = R.color.background_primary,
                corners = DrawableCorners(Corner.buttonRadius.toFloat())
            ),
            title = ColorParams(
                defaultColor = R.color.text_primary,
                disabledColor = R.color.text_secondary,
            ),
            subtitle = ColorParams(
                defaultColor = R.color.text_secondary,
                disabledColor = R.color.text_secondary,
                pressedDefaultColor = R.color.text_primary,
            ),
            icons = ColorParams(
                defaultColor = R.color.text_primary,
                disabledColor = R.color.text_secondary,
            )
        )

    }
}
