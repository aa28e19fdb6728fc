/*
 * Builds the drawer items in a fixed order from the drawer config and user data. Each entry comes
 * from DrawerItemsUiMapper. Entries a user should not see are replaced by null, and listOfNotNull
 * then removes them.
 */
package ru.belnolor.drawer.presentation.mapper

import ru.belnolor.drawer.domain.interactor.DrawerConfigObserver
import ru.belnolor.settings.domain.entity.UserData
import ru.belnolor.settings.domain.entity.UserFeatures
import ru.belnolor.util.android.utils.recycler.UiData

class DrawerLocalItemsUiMapper(
    private val drawerConfigObserver: DrawerConfigObserver,
    private val drawerItemsUiMapper: DrawerItemsUiMapper
) {

    fun map(
        userData: UserData,
        hasUnpaid: Boolean,
        isPaidZonesVisible: Boolean,
        walletBalance: String?,
        features: UserFeatures?,
        unreadChatMessages: Int,
    ): List<UiData> {

        // Limited users get no shaker prizes item, no DeliPass item and no bonus item.
        val isLimitedUser = userData.isLimitedUser
        // The config is read fresh on each call, so the shaker, prizes and premium items follow
        // its current state.
        val config = drawerConfigObserver.get()
        val shakerConfig = config.shakerItem
        val prizesConfig = config.prizesItem
        val premiumConfig = config.premiumItem

        // The argument order is the drawer order. listOfNotNull removes the explicit nulls and any
        // null a factory method returns. For example, a limited user gets the list without the
        // shaker, DeliPass and bonus entries, with the rest in the same order. The premium item
        // also carries a wallet badge built from walletBalance.
        return listOfNotNull(
            drawerItemsUiMapper.createSpaceItem(features),
            drawerItemsUiMapper.createConfigItem(prizesConfig),

            if (!isLimitedUser) drawerItemsUiMapper.createShakerPrizesItem(shakerConfig) else null,
            drawerItemsUiMapper.createRentsHistoryItem(hasUnpaid),

            drawerItemsUiMapper.createConfigItem(
                item = premiumConfig,
                badgeData = drawerItemsUiMapper.buildWalletBadge(title = walletBalance),
            ),

            drawerItemsUiMapper.createRideMinutesItem(),
            drawerItemsUiMapper.createNewsItem(),
            if (userData.isDeliPassAvailable && !isLimitedUser) drawerItemsUiMapper.createDeliPassItem(userData) else null,
            if (!isLimitedUser) drawerItemsUiMapper.createBonusItem(userData) else null,
            drawerItemsUiMapper.createPaidZonesItem(isPaidZonesVisible),

            drawerItemsUiMapper.createSettingsItem(userData),
            drawerItemsUiMapper.createSupportItem(unreadChatMessages),
            drawerItemsUiMapper.createDebugItem(),
        )
    }
}
