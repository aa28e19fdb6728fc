/*
 * Keeps the chat list screen's UI state as one immutable value. initial builds the starting state
 * with both lists loading. withActiveChatsBadge returns a copy whose active tab badge follows the
 * unread count. Every change goes through copy, so each update yields a new state and leaves the
 * old one untouched.
 */
package ru.belnolor.fos.presentation.chat_list

import ru.belnolor.design_system.components.badge_notification.BadgeNotificationData
import ru.belnolor.design_system.components.page_header.PageHeaderData
import ru.belnolor.design_system.components.page_header_tabs.PageHeaderTabsData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.components.tabs.TabData
import ru.belnolor.design_system.components.tabs.TabsData
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.fos.presentation.UiDataState
import ru.belnolor.resources.R
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.fos.R as Rfos

/**
 * The chat list screen: the header with its two tabs (active and closed chats), the state of the
 * whole screen, each tab's list and the new chat button.
 */
internal data class ChatListScreenState(
    val pageHeaderTabsData: PageHeaderTabsData,
    val uiDataState: UiDataState,
    val activeChatUiData: ChatListUiData,
    val historyChatUiData: ChatListUiData,
    val newChatButtonConfig: PrimaryButtonData,
) {

    /** The active tab counts the chats with unread messages; with none it shows no badge. */
    fun withActiveChatsBadge(): ChatListScreenState {
        // A null from asChats() gives 0, and 0 removes the badge below.
        val count = activeChatUiData.asChats()?.chatsWithNewMessages ?: 0
        val tabsData = pageHeaderTabsData.tabsData
        // Only the tab at ACTIVE_CHATS.index (0) changes, and every other tab is kept as it is.
        // This relies on the active tab being first in the list, as initial builds it.
        val tabs = tabsData.tabs.mapIndexed { index, tab ->
            if (index == ChatListPage.ACTIVE_CHATS.index) {
                // takeIf gives null when count is 0 or less. For example, 3 chats with unread
                // messages give Counter(3), and 0 gives null, which clears any earlier badge.
                tab.copy(badge = BadgeNotificationData.Counter(count).takeIf { count > 0 })
            } else {
                tab
            }
        }
        // The copy goes three levels deep, because tabs sit inside tabsData, which sits inside
        // pageHeaderTabsData. The rest of the state is left unchanged.
        return copy(pageHeaderTabsData = pageHeaderTabsData.copy(tabsData = tabsData.copy(tabs = tabs)))
    }

    companion object {

        /** Both lists load; the tab of [startPageIndex] is selected. Tab ids are their titles' resource ids. */
        fun initial(startPageIndex: Int, resourceManager: ResourceManager): ChatListScreenState {
            // The order of this list must match the ChatListPage indices: the active tab first,
            // the history tab second.
            val tabs = listOf(
                TabData(
                    id = R.string.active_chats_tab.toString(),
                    text = resourceManager.getString(R.string.active_chats_tab).toComponentText(),
                ),
                TabData(
                    id = Rfos.string.chat_list_history_tab.toString(),
                    text = resourceManager.getString(Rfos.string.chat_list_history_tab).toComponentText(),
                ),
            )
            // getOrElse falls back to the first tab when startPageIndex is out of range, so 5 or
            // -1 selects the active tab. The selection is stored as that tab's id.
            return ChatListScreenState(
                pageHeaderTabsData = PageHeaderTabsData(
                    pageHeaderData = PageHeaderData(
                        title = PageHeaderData.Title(resourceManager.getString(Rfos.string.chat_list_title).toComponentText()),
                    ),
                    tabsData = TabsData(tabs, tabs.getOrElse(startPageIndex) { tabs.first() }.id),
                ),
                uiDataState = UiDataState.Loading,
                activeChatUiData = ChatListUiData.Loading,
                historyChatUiData = ChatListUiData.Loading,
                newChatButtonConfig = PrimaryButtonData.Content(
                    style = PrimaryButtonStyle.defaultStyle,
                    title = resourceManager.getString(Rfos.string.chat_list_new_chat).toComponentText(),
                ),
            )
        }
    }
}
