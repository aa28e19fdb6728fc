/*
 * Pairs a row's background drawable params with an integer divider value.
 */
package ru.belnolor.design_system.components.list_item_medium

import ru.belnolor.util.android.utils.drawable.DrawableParams

data class ListItemMediumStyle(
    var background: DrawableParams,
    var divider: Int,
) {

    companion object
}
