/*
 * Adapts the remote chat API to the domain chat repository. Each method builds a request with the
 * request factory or a mapper, makes one suspend call on the API, and converts the returned DTO
 * with the matching mapper. A null messages or chats field in a response is treated as an empty
 * list before mapping. The class keeps no mutable state of its own, so its methods can be called
 * in any order.
 */
package ru.belnolor.fos.data.repo

import kotlinx.datetime.LocalDateTime
import ru.belnolor.fos.data.api.ChatApi
import ru.belnolor.fos.data.mapper.ChatDtoMapper
import ru.belnolor.fos.data.mapper.ChatInfoDtoMapper
import ru.belnolor.fos.data.mapper.MessageDtoMapper
import ru.belnolor.fos.data.mapper.MessagesDiffDtoMapper
import ru.belnolor.fos.data.mapper.MessagesRequestFactory
import ru.belnolor.fos.data.mapper.SendMessageRequestMapper
import ru.belnolor.fos.domain.entity.ChatStatus
import ru.belnolor.fos.domain.entity.OutgoingMessage
import ru.belnolor.fos.domain.entity.capitalizedName
import ru.belnolor.fos.domain.repo.ChatRepository

class ChatRepositoryImpl(
    private val api: ChatApi,
    private val chatDtoMapper: ChatDtoMapper,
    private val chatInfoDtoMapper: ChatInfoDtoMapper,
    private val messageDtoMapper: MessageDtoMapper,
    private val messagesRequestFactory: MessagesRequestFactory,
    private val sendMessageRequestMapper: SendMessageRequestMapper,
    private val messagesDiffDtoMapper: MessagesDiffDtoMapper,
) : ChatRepository {

    /**
     * Goes through updateMessage, addressed by both the chat id and the message's own id, with the
     * message turned into a multipart body; the call's result is discarded.
     */
    override suspend fun sendMessage(chatId: String, message: OutgoingMessage) {
        api.updateMessage(
            chatUuid = chatId,
            messageUuid = message.messageId,
            body = sendMessageRequestMapper.toMultipartBody(message)
        )
    }

    /**
     * Pages backwards: the factory builds an older-messages request from createdAt, and a missing
     * messages list becomes an empty result.
     */
    override suspend fun getMessagesBefore(chatId: String, createdAt: LocalDateTime) =
        api.loadMessages(chatId, messagesRequestFactory.olderMessagesRequest(createdAt)).messages
            .orEmpty()
            .let { messageDtoMapper.mapMessages(it) }

    override suspend fun getInitialChatMessages() =
        api.getInitialMessages().messages
            .orEmpty()
            .let { messageDtoMapper.mapMessages(it) }

    /**
     * Shares the loadMessages endpoint with getMessagesBefore and getMessagesById; only the
     * factory-built request differs.
     */
    override suspend fun getChatMessages(id: String) =
        api.loadMessages(id, messagesRequestFactory.initialLoadRequest()).messages
            .orEmpty()
            .let { messageDtoMapper.mapMessages(it) }

    override suspend fun getInitialChatInfo() =
        api.getInitialChat().let { chatInfoDtoMapper.toChatInfo(it) }

    /**
     * The status is sent as its capitalizedName string.
     */
    override suspend fun getChatList(status: ChatStatus) =
        (api.loadChats(status.capitalizedName).chats ?: emptyList())
            .map { chatDtoMapper.toShortData(it) }

    /**
     * Unlike the message loaders, the whole response goes to mapDiff, so there is no null-list
     * fallback here.
     */
    override suspend fun getDiff(
        chatId: String,
        ids: Set<String>,
        lastUpdatedAt: LocalDateTime
    ) =
        api.loadMessageDiffs(
            chatId,
            messagesRequestFactory.loadDiffsRequest(ids, lastUpdatedAt)
        ).let { messagesDiffDtoMapper.mapDiff(it) }

    override suspend fun getMessagesById(
        chatId: String,
        ids: List<String>
    ) =
        api.loadMessages(chatId,messagesRequestFactory.messagesByIdsRequest(ids)).messages
            .orEmpty()
            .let { messageDtoMapper.mapMessages(it) }

    /**
     * Uses the same mapper as getInitialChatInfo, so both results have the same shape.
     */
    override suspend fun getChatInfo(id: String) =
        api.getChat(id).let { chatInfoDtoMapper.toChatInfo(it) }
}
