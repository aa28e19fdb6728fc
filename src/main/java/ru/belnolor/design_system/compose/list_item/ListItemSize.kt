/*
 * Pairs a vertical padding with a minimum height for a list item: three fixed presets, and Custom
 * for any other pair.
 */
package ru.belnolor.design_system.compose.list_item

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

sealed class ListItemSize(
    open val verticalPadding: Dp,
    open val minHeight: Dp
) {
    data object Small : ListItemSize(verticalPadding = 6.dp, minHeight = 44.dp)

    data object Medium : ListItemSize(verticalPadding = 14.dp, minHeight = 60.dp)

    data object Big : ListItemSize(verticalPadding = 18.dp, minHeight = 68.dp)

    /**
     * A data class, so two Custom values with equal padding and height compare equal. Its
     * overriding properties are also passed to the base constructor.
     */
    data class Custom(
        override val verticalPadding: Dp,
        override val minHeight: Dp
    ) : ListItemSize(
        verticalPadding = verticalPadding,
        minHeight = minHeight
    )
}
