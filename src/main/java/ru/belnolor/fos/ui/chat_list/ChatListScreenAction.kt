package ru.belnolor.fos.ui.chat_list

import ru.belnolor.design_system.compose.common.UiAction

/**
 * What the chat list's user does: start a chat, open one, refresh a page, retry a failed load.
 */
sealed interface ChatListScreenAction : UiAction {

    data object NewChat : ChatListScreenAction

    data class OpenChat(val chatId: String) : ChatListScreenAction

    data object LoadInactiveChats : ChatListScreenAction

    data object RefreshActiveChats : ChatListScreenAction

    data object RefreshInactiveChats : ChatListScreenAction

    data object TryAgain : ChatListScreenAction
}
