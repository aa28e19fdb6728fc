/*
 * Builds the drawer items from server-provided menu data. A space item comes first, then one entry
 * for each menu item in the server's order, and a debug item comes last. Each menu item's type
 * string is matched against the known types to pick a dedicated factory. Any other type falls back
 * to a generic menu item.
 */
package ru.belnolor.drawer.presentation.mapper

import ru.belnolor.menu_api.domain.entity.menu.MenuData
import ru.belnolor.settings.domain.entity.UserData
import ru.belnolor.settings.domain.entity.UserFeatures
import ru.belnolor.util.android.utils.recycler.UiData

class DrawerRemoteItemsUiMapper(
    private val drawerItemsUiMapper: DrawerItemsUiMapper
) {

    fun map(
        userData: UserData,
        hasUnpaid: Boolean,
        walletBalance: String?,
        features: UserFeatures?,
        menuData: MenuData?,
        unreadChatMessages: Int,
    ): List<UiData> {
        // The list holds nullable entries, because any factory here may return null. Nulls are
        // removed at the end.
        val items = mutableListOf<UiData?>(drawerItemsUiMapper.createSpaceItem(features))

        // If menuData or its items are null, nothing is added between the space item and the debug
        // item.
        items.addAll(
            elements = menuData?.items?.map { item ->
                when (item.type) {
                    // The wallet entry takes the menu item itself plus the balance text.
                    ITEM_WALLET -> {
                        drawerItemsUiMapper.createWalletItem(item, walletBalance = walletBalance)
                    }
                    // The known types below pass the server's title to their factory, together
                    // with the local data the factory needs.
                    ITEM_BELNOLOR_PASS -> {
                        drawerItemsUiMapper.createDeliPassItem(userData, title = item.title)
                    }
                    ITEM_BONUSES -> {
                        drawerItemsUiMapper.createBonusItem(userData, title = item.title)
                    }
                    ITEM_SUPPORT -> {
                        drawerItemsUiMapper.createSupportItem(unreadChatMessages, title = item.title)
                    }
                    ITEM_SETTINGS -> {
                        drawerItemsUiMapper.createSettingsItem(userData, title = item.title)
                    }
                    ITEM_RIDE_HISTORY -> {
                        drawerItemsUiMapper.createRentsHistoryItem(hasUnpaid, title = item.title)
                    }
                    else -> {
                        // An unknown type still yields an entry built only from the menu item.
                        drawerItemsUiMapper.createMenuItem(item)
                    }
                }
            } ?: emptyList()
        )

        // The debug item is always appended after the server items, whatever the menu contains.
        items.add(drawerItemsUiMapper.createDebugItem())

        // Example: types ["wallet", "promo"] give space, wallet, generic item for promo, debug.
        // Any of these that came back null is then dropped.
        return items.filterNotNull()
    }

    /**
     * Type strings are compared exactly with when, so any difference in spelling or case falls
     * through to the generic branch.
     */
    companion object {
        private const val ITEM_WALLET = "wallet"
        private const val ITEM_BONUSES = "bonuses"
        private const val ITEM_BELNOLOR_PASS = "delipass"
        private const val ITEM_SUPPORT = "support"
        private const val ITEM_SETTINGS = "settings"
        private const val ITEM_RIDE_HISTORY = "ridesHistory"
    }
}
