/*
 * Holds the inputs for one badge: title text, fill color, and a Direction that selects both the
 * polygon shape and the padding.
 */
package ru.belnolor.components.compose.stylized_badge

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class StylizedBadgeUiData(
    val title: String,
    val backgroundColor: Color,
    val direction: Direction,
) {
    @Immutable
    sealed class Direction {
        object BottomRight: Direction()

        object TopRight: Direction()
    }
}
