package ru.belnolor.design_system.components.chip_64

import ru.belnolor.design_system.ConfigurationDs
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.R
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams

public data class Chip64Style(
    public val background: DrawableParams,
    public val title: ColorParams,
    public val subtitle: ColorParams,
    public val icons: ColorParams
) {
    public companion object {

        /**
         * ConfigurationDs.useNewDimens is read on each call, so the style follows the flag at the
         * time it is requested.
         */
        public fun getDefault(): Chip64Style = if (ConfigurationDs.useNewDimens) {
            createDefaultStyle()
        } else {
            createAltStyle()
        }

        /**
         * Pressed and additionalPressed use text_on_accent over the accent background; disabled
         * keeps the normal text colors.
         */
        private fun createDefaultStyle(): Chip64Style = Chip64Style(
            background = DrawableParams(
                normal = R.color.background_primary,
                disabled = R.color.background_disabled,
                pressed = R.color.background_accent,
                selected = R.color.background_accent,
                additionalPressed = R.color.background_primary,
                corners = DrawableCorners(Corner.BUTTON_RADIUS)
            ),
            title = ColorParams(
                normal = R.color.text_primary,
                disabled = R.color.text_primary,
                pressed = R.color.text_on_accent,
                selected = R.color.text_primary,
                additionalPressed = R.color.text_on_accent
            ),
            subtitle = ColorParams(
                normal = R.color.text_secondary,
                disabled = R.color.text_secondary,
                pressed = R.color.text_on_accent,
                selected = R.color.text_secondary,
                additionalPressed = R.color.text_on_accent
            ),
            icons = ColorParams(
                normal = R.color.text_primary,
                disabled = R.color.text_primary,
                pressed = R.color.text_on_accent,
                selected = R.color.text_primary,
                additionalPressed = R.color.text_on_accent
            )
        )

        /**
         * Pressed and selected use the secondary background. Title and icons set only normal and
         * disabled colors, and the subtitle also sets pressed, so the other states take the
         * ColorParams defaults.
         */
        private fun createAltStyle(): Chip64Style = Chip64Style(
            background = DrawableParams(
                normal = R.color.background_primary,
                disabled = R.color.background_disabled,
                pressed = R.color.background_secondary,
                selected = R.color.background_secondary,
                additionalPressed = R.color.background_primary,
                corners = DrawableCorners(Corner.BUTTON_RADIUS)
            ),
            title = ColorParams(
                normal = R.color.text_primary,
                disabled = R.color.text_secondary,
            ),
            subtitle = ColorParams(
                normal = R.color.text_secondary,
                disabled = R.color.text_secondary,
                pressed = R.color.text_primary,
            ),
            icons = ColorParams(
                normal = R.color.text_primary,
                disabled = R.color.text_secondary,
            )
        )

    }
}
