/*
 * Adds queued outgoing messages to the per-chat input store; messages are listed and cleared by
 * chat id but looked up and removed individually.
 */
package ru.belnolor.fos.domain.repo

import ru.belnolor.fos.domain.entity.OutgoingMessage

interface PendingMessageRepository : PendingInputRepository {
    suspend fun addMessage(chatId: String, message: OutgoingMessage)

    suspend fun getMessages(chatId: String): List<OutgoingMessage>

    suspend fun getMessage(messageId: String): OutgoingMessage?

    suspend fun removeMessage(message: OutgoingMessage)

    suspend fun clearPendingMessages(chatId: String)
}
