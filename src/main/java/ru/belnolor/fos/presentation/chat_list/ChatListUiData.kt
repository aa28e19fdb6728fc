/*
 * Describes what one chat list tab shows: a loading marker, a list of chats with a refresh flag
 * and a count of chats with new messages, or error content.
 */
package ru.belnolor.fos.presentation.chat_list

import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData
import ru.belnolor.design_system.data.ComponentIcon

internal sealed interface ChatListUiData {

    data object Loading : ChatListUiData

    data class Chats(
        val chats: List<ChatUiData>,
        val isRefreshing: Boolean = false,
        val chatsWithNewMessages: Int = 0,
    ) : ChatListUiData

    data class Error(
        val icon: ComponentIcon.Image,
        val text: String,
        val button: SecondaryButtonMainData? = null,
    ) : ChatListUiData

    /**
     * Returns null for Loading and Error, so callers can use safe calls to act only on loaded
     * chats.
     */
    fun asChats() = if (this is Chats) this else null
}
