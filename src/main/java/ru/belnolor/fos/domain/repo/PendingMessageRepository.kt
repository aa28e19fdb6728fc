package ru.belnolor.fos.domain.repo

import ru.belnolor.fos.domain.entity.OutgoingMessage

/**
 * Outgoing messages not yet sent, together with the chat's draft input.
 */
interface PendingMessageRepository : PendingInputRepository {
    suspend fun addPendingMessage(message: OutgoingMessage)

    suspend fun getPendingMessages(chatId: String): List<OutgoingMessage>

    suspend fun updatePendingMessage(chatId: String, message: OutgoingMessage)

    /**
     * Removes by message id alone, with no chat id.
     */
    suspend fun removePendingMessage(messageId: String)

    suspend fun clearPendingMessages(chatId: String)
}
