/*
 * Converts optional menu data into tab bar UI data, turning each bar item into an item with a URL
 * image icon, its title as text and its action wrapped in TabBarAction.
 */
package ru.belnolor.cars.presentation.mapper.tabbar

import ru.belnolor.cars.ui.view.map_overlay.compose.tab_bar.TabBarAction
import ru.belnolor.cars.ui.view.map_overlay.compose.tab_bar.TabBarUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.menu_api.domain.entity.menu.MenuData

class TabBarMenuUiMapper {

    /**
     * A null menu or a null item list gives a tab bar with no items, not an error.
     */
    fun map(menuData: MenuData?): TabBarUiData {
        return TabBarUiData(
            items = menuData?.barItems?.map(::mapItem).orEmpty(),
        )
    }

    private fun mapItem(item: MenuData.Item): TabBarUiData.Item {
        return TabBarUiData.Item(
            icon = ComponentIcon.Image.Url(item.iconUrl),
            text = item.title,
            action = TabBarAction(item.action),
        )
    }
}
