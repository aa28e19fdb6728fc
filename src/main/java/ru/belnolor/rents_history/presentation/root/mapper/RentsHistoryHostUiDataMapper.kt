/*
 * Builds the header for the rides and payments history host screen: a title plus two tabs, rides
 * first and payments second, each labelled from a string resource. A tab gets a count badge only
 * when its count string is not empty. buildHeaderTabs does all the assembly and calls the two
 * private badge helpers and the two public tab id getters, so the ids on the tabs always match
 * what those getters return.
 */
package ru.belnolor.rents_history.presentation.root.mapper

import ru.belnolor.design_system.components.badge_notification.BadgeNotificationData
import ru.belnolor.design_system.components.page_header.PageHeaderData
import ru.belnolor.design_system.components.page_header_tabs.PageHeaderTabsData
import ru.belnolor.design_system.components.tabs.TabData
import ru.belnolor.design_system.components.tabs.TabsData
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.rents_history.R
import ru.belnolor.util.domain.ResourceManager

/**
 * Маппер данных для UI хоста истории поездок и платежей.
 */
class RentsHistoryHostUiDataMapper(
    private val resourceManager: ResourceManager,
) {

    /**
     * The counts arrive as ready-made text and are not parsed, and selectedTabId is passed to
     * TabsData unchanged, so only the values from getRidesTabId or getPaymentsTabId match a tab
     * built here.
     */
    fun buildHeaderTabs(
        selectedTabId: String,
        countUnpaidRides: String,
        countUnpaidPayments: String,
    ): PageHeaderTabsData {
        val headerData = PageHeaderData(
            title = PageHeaderData.Title(default = resourceManager.getString(R.string.g).toComponentText()),
        )

        val tabsData = TabsData(
            tabs = listOf(
                TabData(
                    id = getRidesTabId(),
                    text = resourceManager.getString(R.string.l).toComponentText(),
                    badge = getUnpaidRidesCountBadge(countUnpaidRides),
                ),
                TabData(
                    id = getPaymentsTabId(),
                    text = resourceManager.getString(R.string.k).toComponentText(),
                    badge = getUnpaidPaymentsCountBadge(countUnpaidPayments),
                ),
            ),
            selectedTabId = selectedTabId,
        )

        return PageHeaderTabsData(
            pageHeaderData = headerData,
            tabsData = tabsData
        )
    }

    /**
     * An empty string gives null, so no badge is shown; any non-empty text, even "0", becomes a
     * text badge, so "3" shows a badge reading 3.
     */
    private fun getUnpaidRidesCountBadge(countUnpaidRides: String): BadgeNotificationData? = if (countUnpaidRides.isNotEmpty()) {
        BadgeNotificationData.Text(text = countUnpaidRides.toComponentText())
    } else {
        null
    }

    /**
     * Same rule as the rides badge: an empty string gives null, and any other text is shown as it
     * is.
     */
    private fun getUnpaidPaymentsCountBadge(countUnpaidPayments: String): BadgeNotificationData? = if (countUnpaidPayments.isNotEmpty()) {
        BadgeNotificationData.Text(text = countUnpaidPayments.toComponentText())
    } else {
        null
    }

    /**
     * Public because callers passing selectedTabId need the same id that the rides tab carries.
     */
    fun getRidesTabId(): String = "id_tab_rides"

    fun getPaymentsTabId(): String = "id_tab_payments"
}
