package ru.belnolor.fos.ui.chat

import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.fos.presentation.chat.SourceMenuItem

/**
 * What the chat screen's user does: typing and sending, the attachment menu, the options of a
 * choice message, links, photos and files in messages, paging and retries.
 */
sealed interface ChatAction : UiAction {

    data object SendMessage : ChatAction

    data class MessageChanged(val message: String) : ChatAction

    data object OpenMenu : ChatAction

    data object CloseMenu : ChatAction

    data class SourceSelected(val source: SourceMenuItem) : ChatAction

    data class SelectOption(val optionId: String, val messageId: String) : ChatAction

    data object TryAgain : ChatAction

    data object TryPaginationAgain : ChatAction

    data object LoadMoreMessages : ChatAction

    data class OpenLink(val url: String) : ChatAction

    data class ClickPhoto(val messageId: String, val index: Int) : ChatAction

    data class ResendMessage(val localId: String) : ChatAction

    data class MarkMessageAsRead(val messageId: String) : ChatAction

    data class UpdateFirstMessageIndex(val index: Int) : ChatAction

    data class LoadFile(val messageId: String) : ChatAction
}
