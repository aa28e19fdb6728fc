/*
 * Turns user data, unpaid status, wallet balance, feature flags and the unread chat count into the
 * drawer's row list. Row order and titles come from MenuData, read from MenuStateObserver at call
 * time. Known menu ids get dedicated rows with badges or an indicator, and any other id becomes a
 * generic action row. A leading spacer slot and a trailing debug slot surround the menu rows and
 * are null when they do not apply, so callers get a list with nullable entries.
 */
package ru.belnolor.drawer.presentation.mapper

import androidx.annotation.ColorRes
import androidx.compose.ui.graphics.Color
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.compose.badge.BadgeUiData
import ru.belnolor.drawer.R
import ru.belnolor.drawer.ui.data.DrawerItemUiData
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.menu_api.domain.entity.menu.MenuData
import ru.belnolor.menu_api.domain.state_holder.MenuStateObserver
import ru.belnolor.network.interceptors.AppInfoProvider
import ru.belnolor.settings.domain.entity.UserData
import ru.belnolor.settings.domain.entity.UserFeatures
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.wallet.domain.WalletBalanceProvider
import ru.belnolor.wallet.domain.WalletType

/**
 * Providers queried during mapping: current menu state, string, color and dimension resources,
 * build type, and wallet balances.
 */
internal class DrawerItemsUIMapper(
    private val menuStateObserver: MenuStateObserver,
    private val resourceManager: ResourceManager,
    private val appInfoProvider: AppInfoProvider,
    private val walletBalanceProvider: WalletBalanceProvider,
) {

    /**
     * Reads the current menu snapshot and hands everything to buildItems, so each call reflects
     * the menu state at that moment.
     */
    fun getDrawerItems(
        userData: UserData,
        hasUnpaid: Boolean,
        walletBalance: String?,
        features: UserFeatures?,
        unreadChatMessages: Int,
    ): List<UiData?> {
        return buildItems(
            userData = userData,
            hasUnpaid = hasUnpaid,
            walletBalance = walletBalance,
            features = features,
            menuData = menuStateObserver.get(),
            unreadChatMessages = unreadChatMessages,
        )
    }

    private fun buildItems(
        userData: UserData,
        hasUnpaid: Boolean,
        walletBalance: String?,
        features: UserFeatures?,
        menuData: MenuData?,
        unreadChatMessages: Int,
    ): List<UiData?> {
        // The spacer slot always comes first and the debug slot always comes last, so the size is
        // always the menu count plus two; e.g. a non-B2B user on a release build with three menu
        // entries gets [null, row, row, row, null].
        return mutableListOf<UiData?>(createSpace(features))
            .apply {
                // Each menu entry maps to exactly one row, in menu order; the id string picks the
                // builder, and the dedicated builders fall back to a string resource when the menu
                // title is null.
                val menuItems = menuData?.drawerItems?.map {
                    when (it.id) {
                        "wallet" -> createWalletItem(it, walletBalance)
                        "settings" -> createSettingsItem(userData, title = it.title)
                        "bonuses" -> createBonusItem(title = it.title)
                        "ridesHistory" -> createRentsHistoryItem(hasUnpaid, title = it.title)
                        "delipass" -> createDeliPassItem(userData, title = it.title)
                        "support" -> createSupportItem(unreadChatMessages, title = it.title)
                        else -> createActionItem(item = it)
                    }
                }

                // A null menu or null drawerItems adds no rows, leaving only the spacer and debug
                // slots.
                addAll(menuItems ?: emptyList())
                add(createDebugItem())
            }
            .toList()
    }

    /**
     * Generic row keyed by the entry's action; the name is the raw menu title, with no resource
     * fallback.
     */
    private fun createActionItem(item: MenuData.Item, badgeData: BadgeUiData? = null) = DrawerItemUiData(
        id = DrawerItemUiData.Id.ActionItem(item.action),
        name = item.title,
        badge = badgeData
    )

    /**
     * A missing bonus wallet or a null balance becomes an empty string, which createBadge turns
     * into no badge.
     */
    private fun getBonusBalance(): String =
        walletBalanceProvider.getBalance(walletType = WalletType.BONUS)?.balance ?: ""

    /**
     * The badge value comes from the provider's bonus wallet, not from the walletBalance argument.
     */
    private fun createBonusItem(title: String?): DrawerItemUiData {
        val balance = getBonusBalance()
        return DrawerItemUiData(
            id = DrawerItemUiData.Id.Bonus,
            name = title ?: resourceManager.getString(R.string.b),
            badge = createBadge(balance)
        )
    }

    /**
     * Returns a Debug row only on debug builds; otherwise null keeps the last slot empty.
     */
    private fun createDebugItem(): DrawerItemUiData? {
        if (appInfoProvider.isDebugBuild) {
            return DrawerItemUiData(
                id = DrawerItemUiData.Id.Debug,
                name = resourceManager.getString(R.string.c)
            )
        }
        return null
    }

    private fun createDeliPassItem(userData: UserData, title: String?): DrawerItemUiData {
        // The division truncates, so 150 tripSeconds shows 2. With no clientPackage the text is
        // empty and no badge appears, while a package under 60 seconds shows 0.
        val clientPackage = userData.clientPackage

        // Remaining package time in whole minutes
        val minutes = clientPackage?.let { (it.tripSeconds / 60).toInt().toString() } ?: ""
        return DrawerItemUiData(
            id = DrawerItemUiData.Id.DeliPass,
            name = title ?: resourceManager.getString(R.string.d),
            badge = createBadge(minutes)
        )
    }

    /**
     * Builds a badge only for non-empty text; null or empty text returns null, so the row has no
     * badge. Callers may override both colors, as createDefaultBadge does.
     */
    private fun createBadge(
        title: String?,
        @ColorRes titleTextColorRes: Int = R.color.c,
        @ColorRes backgroundTintColorRes: Int = R.color.f,
    ): BadgeUiData? {
        if (title.isNullOrEmpty()) {
            return null
        }

        return BadgeUiData(
            title = title,
            titleColor = Color(resourceManager.getColor(titleTextColorRes)),
            backgroundColor = Color(resourceManager.getColor(backgroundTintColorRes))
        )
    }

    /**
     * Same empty-text rule as createBadge but with a different color pair; used for the count
     * badges on settings and support.
     */
    private fun createDefaultBadge(title: String?): BadgeUiData? = createBadge(
        title = title,
        titleTextColorRes = R.color.g,
        backgroundTintColorRes = R.color.a
    )

    /**
     * A count of 3 shows "3"; a count of 0 becomes null and therefore no badge.
     */
    private fun createSettingsItem(userData: UserData, title: String?): DrawerItemUiData {
        return DrawerItemUiData(
            id = DrawerItemUiData.Id.Settings,
            name = title ?: resourceManager.getString(R.string.e),
            badge = userData.settings.expiringDocumentsCount
                .takeIf { it != 0 }
                ?.let(Int::toString)
                .let(::createDefaultBadge)
        )
    }

    /**
     * Adds top spacing only when the b2b feature is on; a null features object or a null flag
     * counts as off and yields a null slot.
     */
    private fun createSpace(features: UserFeatures?): SpaceUiData? {
        val isB2b = features?.b2b.orFalse()

        if (isB2b) {
            return SpaceUiData(resourceManager.getDimensionPixelSize(R.dimen.a))
        }

        return null
    }

    private fun createSupportItem(unreadMessages: Int, title: String?): DrawerItemUiData {
        // The toggle is read on every call, and the badge needs both the toggle and at least one
        // unread message; otherwise the text is null and no badge is built.
        val unreadChatMessagesEnabled = Feature.FosChat.isEnabled()
        val badge =
            if (unreadChatMessagesEnabled && unreadMessages > 0) unreadMessages.toString() else null
        return DrawerItemUiData(
            id = DrawerItemUiData.Id.Support,
            name = title ?: resourceManager.getString(R.string.f),
            badge = createDefaultBadge(badge)
        )
    }

    private fun createRentsHistoryItem(hasUnpaid: Boolean, title: String?): DrawerItemUiData {
        val name = title ?: resourceManager.getString(R.string.g)
        // Shows a drawable indicator instead of a badge; 0 is passed when nothing is unpaid.
        val indicator = if (hasUnpaid) R.drawable.c else 0

        return DrawerItemUiData(
            id = DrawerItemUiData.Id.RentsHistory,
            name = name,
            indicator = indicator
        )
    }

    /**
     * Wallet stays a generic action row, but its badge is built directly rather than through
     * createBadge. An empty non-null balance therefore still gets a badge, only the background
     * color is set, and only a null balance gives no badge.
     */
    private fun createWalletItem(walletItem: MenuData.Item, walletBalance: String?): DrawerItemUiData {
        val badgeData = walletBalance?.let {
            BadgeUiData(
                title = it,
                backgroundColor = Color(resourceManager.getColor(R.color.b))
            )
        }
        return createActionItem(item = walletItem, badgeData = badgeData)
    }
}
