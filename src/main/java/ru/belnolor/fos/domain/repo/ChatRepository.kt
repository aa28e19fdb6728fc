package ru.belnolor.fos.domain.repo

import kotlinx.datetime.LocalDateTime
import ru.belnolor.fos.domain.entity.ChatInfo
import ru.belnolor.fos.domain.entity.ChatShortData
import ru.belnolor.fos.domain.entity.ChatStatus
import ru.belnolor.fos.domain.entity.OutgoingMessage

/**
 * Data source for chats and their messages.
 */
interface ChatRepository {

    suspend fun getAllChats(): List<ChatShortData>

    suspend fun getChat(id: String): ChatInfo

    suspend fun sendMessage(chatId: String, message: OutgoingMessage)

    /**
     * Marks the given message ids as delivered in the chat.
     */
    suspend fun markMessagesDelivered(chatId: String, ids: Set<String>, lastUpdatedAt: LocalDateTime)

    suspend fun refreshChats()

    /**
     * Returned order is not relied on, because ChatListInteractor sorts the result itself.
     */
    suspend fun getChatsByStatus(status: ChatStatus): List<ChatShortData>

    suspend fun deleteMessages(chatId: String, ids: List<String>)

    suspend fun loadMessagesAfter(chatId: String, createdAt: LocalDateTime)

    suspend fun removeChat(id: String)
}
