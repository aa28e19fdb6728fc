/*
 * Describes chip dimensions as a closed set of presets plus a free-form variant; every variant
 * supplies vertical and horizontal padding, a minimum height and a maximum width in Dp.
 */
package ru.belnolor.design_system.compose.chip

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

sealed class ChipComposeSize(
    open val verticalPadding: Dp,
    open val horizontalPadding: Dp,
    open val minHeight: Dp = 0.dp,
    open val maxWidth: Dp = Dp.Unspecified
) {

    data object Medium : ChipComposeSize(
        verticalPadding = 4.dp,
        horizontalPadding = 12.dp,
        minHeight = 48.dp
    )

    data object Big : ChipComposeSize(
        verticalPadding = 12.dp,
        horizontalPadding = 20.dp,
        minHeight = 64.dp
    )

    /**
     * Every field defaults to 0.dp here, including maxWidth, whereas the Medium and Big presets
     * inherit Dp.Unspecified for it.
     */
    data class Custom(
        override val verticalPadding: Dp = 0.dp,
        override val horizontalPadding: Dp = 0.dp,
        override val minHeight: Dp = 0.dp,
        override val maxWidth: Dp = 0.dp
    ) : ChipComposeSize(verticalPadding, horizontalPadding, minHeight, maxWidth)

}
