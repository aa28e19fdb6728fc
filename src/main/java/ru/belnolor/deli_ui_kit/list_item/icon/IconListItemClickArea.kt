/*
 * These are the three click modes read by IconListItem.setClickArea. Params carries the background
 * and paddings for the secondary view.
 */
package ru.belnolor.deli_ui_kit.list_item.icon

sealed class IconListItemClickArea {
    object None : IconListItemClickArea()
    object All : IconListItemClickArea()
    data class Params(
        val backgroundId: Int,
        val paddingHorizontal: Int,
        val paddingVertical: Int,
    ) : IconListItemClickArea()
}
