/*
 * Visual style for ListItemSmall, whose setData turns background into a drawable.
 */
package ru.belnolor.design_system.components.list_item_small

import ru.belnolor.util.android.utils.drawable.DrawableParams

data class ListItemSmallStyle(
    val background: DrawableParams,
    val divider: Int
) {

    companion object
}
