package ru.belnolor.fos.domain.interactor

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import ru.belnolor.fos.domain.ChatUpdateController
import ru.belnolor.fos.domain.MessageReadInteractor
import ru.belnolor.fos.domain.MessagesManager
import ru.belnolor.fos.domain.entity.ChatData
import ru.belnolor.fos.domain.entity.ChatDataState
import ru.belnolor.fos.domain.entity.ChatInfo
import ru.belnolor.fos.domain.entity.Member
import ru.belnolor.fos.domain.entity.Message
import ru.belnolor.fos.domain.entity.OutgoingMessage
import ru.belnolor.fos.domain.mapper.OutgoingMessageMapper
import ru.belnolor.fos.domain.repo.ChatRepository
import ru.belnolor.fos.domain.repo.EventsRepository
import ru.belnolor.fos.domain.repo.PendingMessageRepository
import ru.belnolor.fos.domain.restrictions.ChatRestrictionsChecker

/**
 * One open chat: loads it (a given chat, or the new-chat start when no id is given), keeps it up
 * to date through the update loop, pages older messages, sends and resends messages and marks
 * them read.
 */
class ChatInteractor(
    private val chatRepository: ChatRepository,
    private val eventsRepository: EventsRepository,
    private val messagesManager: MessagesManager,
    private val chatUpdateController: ChatUpdateController,
    private val messageReadInteractor: MessageReadInteractor,
    private val outgoingMessageMapper: OutgoingMessageMapper,
    private val context: Context,
    private val pendingMessageRepository: PendingMessageRepository,
) {

    private val chatInfoState = MutableStateFlow<ChatInfo?>(null)
    private val dataState = MutableStateFlow<ChatDataState>(ChatDataState.Loading(false))

    /** Messages sent from this screen, by id, so a failed one can be sent again. */
    private val sentMessages = mutableMapOf<String, OutgoingMessage>()

    private val chatId: String? get() = chatInfoState.value?.id

    fun observeChatData(): Flow<ChatData> =
        combine(chatInfoState, messagesManager.observeMessages()) { chatInfo, messages ->
            ChatData(chatInfo = chatInfo, messages = messages)
        }

    fun observeDataState(): Flow<ChatDataState> = dataState.asStateFlow()

    fun getChatInfo(): ChatInfo? = chatInfoState.value

    fun getMessage(messageId: String): Message? = messagesManager.messages[messageId]

    /**
     * Loads the chat with its first messages and starts the update loop. Without an id the chat
     * a new conversation starts with is loaded.
     */
    suspend fun loadChat(chatId: String?) {
        dataState.value = ChatDataState.Loading(isPaginationLoading = false)
        try {
            val chatInfo = chatId?.let { chatRepository.getChatInfo(it) } ?: chatRepository.getInitialChatInfo()
            val messages = chatId?.let { chatRepository.getChatMessages(it) } ?: chatRepository.getInitialChatMessages()
            chatInfoState.value = chatInfo
            messagesManager.mergeMessages(messages)
            // Messages that failed to send before show again as failed, so they can be sent again.
            val userClientId = chatInfo.members.values.filterIsInstance<Member.Me>().firstOrNull()?.domainClientId.orEmpty()
            pendingMessageRepository.getMessages(chatInfo.id).forEach { pending ->
                sentMessages[pending.messageId] = pending
                messagesManager.addOutgoingMessage(pending, userClientId)
                messagesManager.saveFailedMessage(chatInfo.id, pending)
            }
            dataState.value = if (messagesManager.messages.isEmpty()) ChatDataState.Empty else ChatDataState.Ready
        } catch (e: Exception) {
            dataState.value = ChatDataState.Error(e, ChatDataState.Error.Type.DATA_LOADING)
            throw e
        }
        startUpdates()
    }

    /**
     * Loads the page of messages older than the first one held, while the server has more.
     */
    suspend fun loadMoreMessages() {
        val chatId = chatId ?: return
        val firstMessageTime = messagesManager.firstMessageTime ?: return
        if (!messagesManager.hasMoreMessages) return
        dataState.value = ChatDataState.Loading(isPaginationLoading = true)
        try {
            val older = chatRepository.getMessagesBefore(chatId, firstMessageTime)
            messagesManager.mergeMessages(older, isPagination = true)
            dataState.value = ChatDataState.Ready
        } catch (e: Exception) {
            dataState.value = ChatDataState.Error(e, ChatDataState.Error.Type.PAGINATION)
            throw e
        }
    }

    /**
     * Checks the message against the chat's limits, shows it at once and sends it; a failed send
     * keeps it as pending with the error status and rethrows.
     */
    suspend fun sendMessage(message: OutgoingMessage) {
        send(message, isPendingMessage = false)
    }

    suspend fun resendMessage(messageId: String) {
        val message = sentMessages[messageId] ?: return
        send(message, isPendingMessage = true)
    }

    private suspend fun send(message: OutgoingMessage, isPendingMessage: Boolean) {
        val chatInfo = chatInfoState.value ?: return
        ChatRestrictionsChecker(context, chatInfo.restrictions).check(message)
        sentMessages[message.messageId] = message
        val userClientId = chatInfo.members.values.filterIsInstance<Member.Me>().firstOrNull()?.domainClientId.orEmpty()
        messagesManager.addOutgoingMessage(message, userClientId)
        try {
            chatRepository.sendMessage(chatInfo.id, message)
            messagesManager.markMessageSent(message, isPendingMessage)
            sentMessages.remove(message.messageId)
        } catch (e: Exception) {
            messagesManager.saveFailedMessage(chatInfo.id, message)
            throw e
        }
    }

    fun downloadFile(messageId: String): Flow<String> = messagesManager.getFileFlow(messageId)

    /**
     * Reports everything up to this message as read.
     */
    fun markAsRead(messageId: String) {
        val chatId = chatId ?: return
        val message = messagesManager.messages[messageId] ?: return
        messageReadInteractor.sendLastReadTime(chatId, message.createdAt, force = false)
    }

    fun clear() {
        chatUpdateController.stopLoop()
    }

    /**
     * The loop refreshes the chat, applies the message changes since the last one held, then waits
     * on the chat's events before the next round.
     */
    private fun startUpdates() {
        val chatId = chatId ?: return
        chatUpdateController.stopLoop()
        chatUpdateController.startLoop(
            onChatInfoUpdate = { chatInfoState.value = chatRepository.getChatInfo(chatId) },
            onDiffUpdate = { updateMessages(chatId) },
            onLongPolling = { eventsRepository.getChatEvent(chatId) },
            onError = { e -> dataState.value = ChatDataState.Error(e, ChatDataState.Error.Type.DATA_UPDATING) },
        )
    }

    private suspend fun updateMessages(chatId: String) {
        val lastMessageTime = messagesManager.lastMessageTime
        if (lastMessageTime == null) {
            messagesManager.mergeMessages(chatRepository.getChatMessages(chatId))
        } else {
            val diff = chatRepository.getDiff(chatId, messagesManager.messages.keys, lastMessageTime)
            messagesManager.removeMessages(diff.removed)
            val changedIds = diff.added + diff.updated
            if (changedIds.isNotEmpty()) {
                messagesManager.mergeMessages(chatRepository.getMessagesById(chatId, changedIds))
            }
        }
        if (messagesManager.messages.isNotEmpty()) {
            dataState.value = ChatDataState.Ready
        }
    }
}
