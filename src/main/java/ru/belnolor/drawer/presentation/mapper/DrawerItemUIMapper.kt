/*
 * Builds the drawer's item list by choosing one of two mappers with the RemoteMenu feature toggle.
 * The remote path takes its item layout from the menu state held by MenuStateObserver. The local
 * path uses a fixed layout instead. isPaidZonesVisible is passed only to the local path, and menu
 * data is read only on the remote path.
 */
package ru.belnolor.drawer.presentation.mapper

import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.menu_api.domain.state_holder.MenuStateObserver
import ru.belnolor.settings.domain.entity.UserData
import ru.belnolor.settings.domain.entity.UserFeatures
import ru.belnolor.util.android.utils.recycler.UiData

class DrawerItemUIMapper(
    private val localItemsUiMapper: DrawerLocalItemsUiMapper,
    private val remoteItemsUiMapper: DrawerRemoteItemsUiMapper,
    private val menuStateObserver: MenuStateObserver
) {

    fun map(
        userData: UserData,
        hasUnpaid: Boolean,
        isPaidZonesVisible: Boolean,
        walletBalance: String?,
        features: UserFeatures?,
        unreadChatMessages: Int,
    ): List<UiData> {
        // The toggle is checked on every call, so switching it changes the layout at the next map.
        return if (isEnabled(Feature.RemoteMenu)) {
            // menuStateObserver.get() gives the menu state as it is at call time. It can be null,
            // and the remote mapper then adds no menu items.
            remoteItemsUiMapper.map(
                userData = userData,
                hasUnpaid = hasUnpaid,
                walletBalance = walletBalance,
                features = features,
                menuData = menuStateObserver.get(),
                unreadChatMessages = unreadChatMessages
            )
        } else {
            localItemsUiMapper.map(
                userData = userData,
                hasUnpaid = hasUnpaid,
                isPaidZonesVisible = isPaidZonesVisible,
                walletBalance = walletBalance,
                features = features,
                unreadChatMessages = unreadChatMessages
            )
        }
    }
}
