/*
 * Chat list items carry a key; the user-message check needs MessageUiData.
 */
package ru.belnolor.fos.presentation.chat

abstract class ChatItemUiData(val key: String) {

    open val isUserMessage
        get() = (this as? MessageUiData)?.author is MessageAuthor.User
}
