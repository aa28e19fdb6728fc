/*
 * Preset list item sizes, each a vertical padding paired with a minimum height; for example, Small
 * is 6dp of padding within a 44dp minimum.
 */
package ru.belnolor.design_system.compose.list_item

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

sealed class ListItemComposeSize(open val verticalPadding: Dp, open val minHeight: Dp) {
    data object Small : ListItemComposeSize(
        verticalPadding = 6.dp,
        minHeight = 44.dp,
    )
    data object Medium : ListItemComposeSize(
        verticalPadding = 14.dp,
        minHeight = 60.dp,
    )
    data object Big : ListItemComposeSize(
        verticalPadding = 18.dp,
        minHeight = 68.dp,
    )
    /**
     * Passes zeros to the parent, but callers read the overriding var properties, so the zeros
     * never show through these getters.
     */
    data class Custom(
        override var verticalPadding: Dp,
        override var minHeight: Dp,
    ) : ListItemComposeSize(
        verticalPadding = 0.dp,
        minHeight = 0.dp,
    )
}
