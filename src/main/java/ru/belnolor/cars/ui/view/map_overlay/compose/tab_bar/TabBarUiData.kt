package ru.belnolor.cars.ui.view.map_overlay.compose.tab_bar

import ru.belnolor.design_system.data.ComponentIcon

/**
 * Items of the map's bottom tab bar, in the order the menu gives them.
 */
data class TabBarUiData(val items: List<Item>) {

    data class Item(
        val icon: ComponentIcon.Image,
        val text: String,
        val action: TabBarAction,
    )
}
