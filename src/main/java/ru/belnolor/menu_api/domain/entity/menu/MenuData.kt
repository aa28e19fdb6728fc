package ru.belnolor.menu_api.domain.entity.menu

import ru.belnolor.common.domain.entity.UiBlockAction

/**
 * The server menu: items of the side menu (drawer) and of the bottom bar.
 */
data class MenuData(
    val drawerItems: List<Item>,
    val barItems: List<Item>,
) {
    data class Item(
        val id: String,
        val iconUrl: String,
        val title: String,
        val action: UiBlockAction,
    )
}
