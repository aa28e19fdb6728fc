/*
 * Feeds TabBarMenuUiMapper a menu with one drawer item and two bar items and expects two tabs in
 * bar order, each holding an image URL icon, the title and that item's own action. A null menu
 * gives an empty tab bar.
 */
package ru.belnolor.cars.presentation.mapper.tabbar

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.belnolor.cars.ui.view.map_overlay.compose.tab_bar.TabBarAction
import ru.belnolor.cars.ui.view.map_overlay.compose.tab_bar.TabBarUiData
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.menu_api.domain.entity.menu.MenuData

/** The map's tab bar shows the menu's bar items, in order, each running its own action. */
class TabBarMenuUiMapperTest {

    private val mapper = TabBarMenuUiMapper()

    @Test
    fun `bar items become tabs and drawer items stay out`() {
        // The actions are kept as values so the expected tabs can be compared by equality.
        val rents = UiBlockAction.Deeplink("app://rents")
        val wallet = UiBlockAction.Deeplink("app://wallet")
        val menu = MenuData(
            drawerItems = listOf(MenuData.Item("s", "https://h/settings.png", "Settings", UiBlockAction.Deeplink("app://settings"))),
            barItems = listOf(
                MenuData.Item("r", "https://h/rents.png", "Rents", rents),
                MenuData.Item("w", "https://h/wallet.png", "Wallet", wallet),
            ),
        )

        assertEquals(
            TabBarUiData(
                listOf(
                    TabBarUiData.Item(ComponentIcon.Image.Url("https://h/rents.png"), "Rents", TabBarAction(rents)),
                    TabBarUiData.Item(ComponentIcon.Image.Url("https://h/wallet.png"), "Wallet", TabBarAction(wallet)),
                )
            ),
            mapper.map(menu),
        )
        // A null menu maps to a tab bar with no items.
        assertEquals(TabBarUiData(emptyList()), mapper.map(null))
    }
}
