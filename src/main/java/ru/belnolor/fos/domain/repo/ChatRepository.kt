package ru.belnolor.fos.domain.repo

import kotlinx.datetime.LocalDateTime
import ru.belnolor.fos.domain.entity.ChatInfo
import ru.belnolor.fos.domain.entity.ChatShortData
import ru.belnolor.fos.domain.entity.ChatStatus
import ru.belnolor.fos.domain.entity.Message
import ru.belnolor.fos.domain.entity.MessagesDiff
import ru.belnolor.fos.domain.entity.OutgoingMessage

/**
 * The chats and their messages on the chat server; messages come keyed by their id.
 */
interface ChatRepository {

    suspend fun sendMessage(chatId: String, message: OutgoingMessage)

    suspend fun getMessagesBefore(chatId: String, createdAt: LocalDateTime): Map<String, Message>

    /**
     * The messages of the chat a new conversation starts with.
     */
    suspend fun getInitialChatMessages(): Map<String, Message>

    suspend fun getChatMessages(id: String): Map<String, Message>

    suspend fun getInitialChatInfo(): ChatInfo

    /**
     * Returned order is not relied on, because ChatListInteractor sorts the result itself.
     */
    suspend fun getChatList(status: ChatStatus): List<ChatShortData>

    suspend fun getDiff(chatId: String, ids: Set<String>, lastUpdatedAt: LocalDateTime): MessagesDiff

    suspend fun getMessagesById(chatId: String, ids: List<String>): Map<String, Message>

    suspend fun getChatInfo(id: String): ChatInfo
}
