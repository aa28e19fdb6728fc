/*
 * Defines the fixed set of button size presets as a sealed hierarchy, each carrying height, width
 * bounds and paddings in Dp, plus a corner radius that is resolved from the current theme at
 * composition time.
 */
package ru.belnolor.design_system.compose.buttons.size

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.theme.radiusToken

/**
 * maxWidth and minWidth default to the width argument, so a preset that sets none of the three,
 * like Big, gets Unspecified for all of them; Small sets minWidth to 32.dp but keeps maxWidth
 * Unspecified.
 */
@Immutable
public sealed class ButtonSize(
    public open val height: Dp = Dp.Unspecified,
    public open val width: Dp = Dp.Unspecified,
    public open val maxWidth: Dp = width,
    public open val minWidth: Dp = width,
    public open val horizontalPadding: Dp = 0.dp,
    public open val loaderPadding: Dp = 0.dp,
) {
    /**
     * Composable because the radius comes from radiusToken(), which reads the theme.
     */
    @Composable
    public open fun backgroundCornerRadius(): Dp = radiusToken().radiusMedium

    public data object Big :
        ButtonSize(
            height = 64.dp,
            loaderPadding = 13.dp,
        )

    public data object Medium :
        ButtonSize(
            height = 48.dp,
            horizontalPadding = 12.dp,
            loaderPadding = 5.dp,
        )

    public data object Small : ButtonSize(
        height = 32.dp,
        minWidth = 32.dp,
    ) {
        /**
         * Only Small overrides the radius; Big, Medium, WithText and Custom all read radiusMedium.
         */
        @Composable
        override fun backgroundCornerRadius(): Dp = radiusToken().radiusSmall

        /**
         * WithText is nested in Small but extends ButtonSize directly, so it keeps the default
         * radiusToken().radiusMedium corners, not Small's small radius.
         */
        public data object WithText : ButtonSize(
            height = 32.dp,
            minWidth = 32.dp,
            horizontalPadding = 8.dp,
        )
    }

    // Base values are all zero; height, width, maxWidth and horizontalPadding are overridden here.
    @Immutable
    public data class Custom private constructor(
        override val height: Dp,
        override val width: Dp,
        override val maxWidth: Dp,
        override val horizontalPadding: Dp,
    ) : ButtonSize(0.dp, 0.dp, 0.dp, 0.dp, 0.dp, 0.dp)
}
