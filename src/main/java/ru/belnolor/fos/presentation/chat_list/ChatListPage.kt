package ru.belnolor.fos.presentation.chat_list

/**
 * The chat list's pages, in the order of its tabs.
 */
enum class ChatListPage(val index: Int) {
    ACTIVE_CHATS(0),
    INACTIVE_CHATS(1),
}
