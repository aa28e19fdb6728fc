package ru.belnolor.fos_api.navigation

import java.io.Serializable

/**
 * How the chat opens: the active chats (Empty), the closed ones (OpenHistory), a new chat or a
 * given chat. Passed in the start intent, so it stays serializable.
 */
sealed class FosStartType : Serializable {

    data object Empty : FosStartType()

    data object OpenHistory : FosStartType()

    data object NewChat : FosStartType()

    data class OpenChat(val chatId: String) : FosStartType()
}
