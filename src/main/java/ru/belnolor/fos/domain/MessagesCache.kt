/*
 * Keeps outgoing messages in memory, keyed by chat and message id.
 */
package ru.belnolor.fos.domain

import ru.belnolor.fos.domain.entity.OutgoingMessage

internal class MessagesCache {

    private val messages: MutableMap<String, OutgoingMessage> = mutableMapOf()

    fun addMessage(chatId: String, message: OutgoingMessage) {
        // The key is chatId and messageId joined with no separator, so removeMessage must build
        // the same string to find the entry. Adding under an existing key replaces the message.
        messages[chatId + message.messageId] = message
    }

    fun removeMessage(chatId: String, messageId: String) {
        messages.remove(chatId + messageId)
    }
}
