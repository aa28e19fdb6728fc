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
         * ConfigurationDs.useNewDimens picks the palette each time the chip is created, so a
         * change to that flag only affects chips created afterwards.
         */
        fun create() =
            if (ConfigurationDs.useNewDimens) createDefault() else createAlternate()

        /**
         * The pressed and focused text and icons share one color, and selected keeps the normal
         * color, so only the background marks the selection.
         */
        private fun createDefault(): Chip48Style = Chip48Style(
            background = DrawableParams(
                normal = R.color.c,
                disabled = R.color.l,
                pressed = R.color.f,
                selected = R.color.f,
                focused = R.color.c,
                corners = DrawableCorners(Corner.buttonRadius)
            ),
            title = ColorParams(
                normal = R.color.d,
                disabled = R.color.d,
                pressed = R.color.b,
                selected = R.color.d,
                focused = R.color.b,
            ),
            icons = ColorParams(
                normal = R.color.d,
                disabled = R.color.d,
                pressed = R.color.b,
                selected = R.color.d,
                focused = R.color.b,
            )
        )

        /**
         * Only normal and disabled colors are given for text and icons here, so any other state
         * falls back to whatever defaults ColorParams defines.
         */
        private fun createAlternate(): Chip48Style = Chip48Style(
            background = DrawableParams(
                normal = R.color.c,
                disabled = R.color.l,
                pressed = R.color.q,
                selected = R.color.q,
                focused = R.color.c,
                corners = DrawableCorners(Corner.buttonRadius)
            ),
            title = ColorParams(
                normal = R.color.d,
                disabled = R.color.i,
            ),
            icons = ColorParams(
                normal = R.color.d,
                disabled = R.color.i,
            )
        )
    }
}
