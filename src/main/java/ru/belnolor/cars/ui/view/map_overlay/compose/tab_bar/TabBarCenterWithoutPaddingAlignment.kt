/*
 * Offers shorthand factories that wrap a pixel padding in the Start or End direction of
 * CenterWithoutPaddingAlignment.
 */
package ru.belnolor.cars.ui.view.map_overlay.compose.tab_bar

import androidx.compose.ui.Alignment

/**
 * The padding is in pixels, matching the Int offsets the alignment computes.
 */
fun startAlignment(startPadding: Int): Alignment {
    return CenterWithoutPaddingAlignment(
        paddingDirection = CenterWithoutPaddingAlignment.PaddingDirection.Start(startPadding)
    )
}

fun endAlignment(endPadding: Int): Alignment {
    return CenterWithoutPaddingAlignment(
        paddingDirection = CenterWithoutPaddingAlignment.PaddingDirection.End(endPadding)
    )
}
