/*
 * Maps each button background variant to a ComposeColorParams holding its normal, pressed and
 * disabled colors. Every preset reads colorToken().button.background inside a composable call, so
 * its colors follow the active theme, while Custom returns whatever params it was built with.
 * Callers pick a variant and call color() during composition.
 */
package ru.belnolor.design_system.compose.buttons.styles

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.compose.mappers.ComposeColorParams
import ru.belnolor.design_system.compose.mappers.colorParams
import ru.belnolor.design_system.compose.theme.colorToken

@Immutable
public sealed interface ButtonBackgroundStyle {
    /**
     * Must be called from composition; the presets look up theme tokens on every call instead of
     * storing them.
     */
    @Composable
    public fun color(): ComposeColorParams

    /**
     * Mixes palettes: the normal color comes from the additional group, while pressed and disabled
     * reuse the same primary.color3 and primary.color4 as Primary.
     */
    public data object Additional : ButtonBackgroundStyle {
        @Composable
        override fun color(): ComposeColorParams {
            val buttonBackgroundColor = colorToken().button.background
            return colorParams(
                defaultColor = buttonBackgroundColor.additional.color,
                pressedDefaultColor = buttonBackgroundColor.primary.color3,
                disabledColor = buttonBackgroundColor.primary.color4,
            )
        }
    }

    /**
     * Produces the same three secondary colors as Secondary, so the two variants have identical
     * backgrounds.
     */
    public data object Description : ButtonBackgroundStyle {
        @Composable
        override fun color(): ComposeColorParams {
            val buttonBackgroundColor = colorToken().button.background
            return colorParams(
                defaultColor = buttonBackgroundColor.secondary.color1,
                pressedDefaultColor = buttonBackgroundColor.secondary.color2,
                disabledColor = buttonBackgroundColor.secondary.color3,
            )
        }
    }

    /**
     * Disabled and pressed share invert.color, so these two states look the same. Normal and
     * disabledPressed use the secondary palette.
     */
    public data object Invert : ButtonBackgroundStyle {
        /**
         * Normal and pressed both take invert.color, so pressing gives no background change; only
         * disabled switches to secondary.color3.
         */
        @Composable
        override fun color(): ComposeColorParams {
            val buttonBackgroundColor = colorToken().button.background
            return colorParams(
                defaultColor = buttonBackgroundColor.invert.color,
                pressedDefaultColor = buttonBackgroundColor.invert.color,
                disabledColor = buttonBackgroundColor.secondary.color3,
            )
        }
    }

    public data object Primary : ButtonBackgroundStyle {
        @Composable
        override fun color(): ComposeColorParams {
            val buttonBackgroundColor = colorToken().button.background
            return colorParams(
                defaultColor = buttonBackgroundColor.primary.color1,
                pressedDefaultColor = buttonBackgroundColor.primary.color3,
                disabledColor = buttonBackgroundColor.primary.color4,
            )
        }
    }

    public data object Secondary : ButtonBackgroundStyle {
        @Composable
        override fun color(): ComposeColorParams {
            val buttonBackgroundColor = colorToken().button.background
            return colorParams(
                defaultColor = buttonBackgroundColor.secondary.color1,
                pressedDefaultColor = buttonBackgroundColor.secondary.color2,
                disabledColor = buttonBackgroundColor.secondary.color3,
            )
        }
    }

    /**
     * No theme lookup happens here: the stored params are returned unchanged and do not follow
     * theme changes unless the caller builds a new Custom.
     */
    @Immutable
    public data class Custom(
        private val backgroundColor: ComposeColorParams,
    ) : ButtonBackgroundStyle {
        @Composable
        override fun color(): ComposeColorParams = backgroundColor
    }
}
