/*
 * Turns a list of chat summaries into the chat list's UI state: an empty list becomes an Error
 * state with an icon and a message, and a non-empty one becomes a Chats state. The two public
 * mappers differ only in which empty-state string they load, and both use buildChats for the
 * non-empty case.
 */
package ru.belnolor.fos.presentation.chat_list

import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.fos.domain.entity.ChatShortData
import ru.belnolor.fos.domain.util.DateFormatter
import ru.belnolor.resources.R
import ru.belnolor.util.domain.ResourceManager

internal class ChatListUiDataMapper(
    private val dateFormatter: DateFormatter,
    private val resourceManager: ResourceManager,
) {

    fun mapChats(chats: List<ChatShortData>): ChatListUiData {
        return if (chats.isEmpty()) {
            ChatListUiData.Error(
                icon = ComponentIcon.Image.Drawable(R.drawable.chat_list_empty_icon),
                text = resourceManager.getString(R.string.chat_list_empty_title),
            )
        } else {
            buildChats(chats)
        }
    }

    fun mapChatsWithAltEmpty(chats: List<ChatShortData>): ChatListUiData {
        return if (chats.isEmpty()) {
            ChatListUiData.Error(
                icon = ComponentIcon.Image.Drawable(R.drawable.chat_list_empty_icon),
                text = resourceManager.getString(R.string.chat_list_alt_empty_title),
            )
        } else {
            buildChats(chats)
        }
    }

    /**
     * chatsWithNewMessages counts chats, not messages: unread counts 3, 0 and 1 give 2.
     */
    private fun buildChats(chats: List<ChatShortData>) = ChatListUiData.Chats(
        chatsWithNewMessages = chats.count { it.stats.unreadCount > 0 },
        chats = chats.map { chat ->
            ChatUiData(
                id = chat.id,
                title = chat.description.title,
                description = chat.previewMessage.text.let {
                    // Markdown links in the preview are reduced to their label, so "see
                    // [guide](u)" becomes "see guide"; text without a link passes through
                    // unchanged.
                    if (hasMarkdownLink(it)) removeMarkdownLinks(it) else it
                },
                createdAt = dateFormatter.format(chat.createdAt, DateFormatter.FormatUnit.ChatDate),
                newMessagesCount = chat.stats.unreadCount,
            )
        }
    )

    private fun hasMarkdownLink(text: String): Boolean {
        // Needs at least one character inside both the brackets and the parentheses, so "[]()"
        // does not match.
        val regex = """\[([^]]+)]\(([^)]+)\)""".toRegex()
        return regex.containsMatchIn(text)
    }

    private fun removeMarkdownLinks(text: String): String {
        val regex = """\[([^]]+)\]\(([^)]+)\)""".toRegex()
        // $1 is the bracketed label, which replaces the whole link.
        return regex.replace(text, "$1")
    }

}
