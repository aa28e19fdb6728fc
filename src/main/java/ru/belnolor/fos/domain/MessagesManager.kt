/*
 * Holds a message map keyed by message id in a state flow and connects it to the pending-message
 * and file repositories. Every change replaces the map through a copy-and-update step, so
 * collectors of observeMessages receive each new snapshot. Outgoing messages are inserted as soon
 * as they are created, then marked SENT or ERROR, and failed ones are also stored as pending.
 * mergeMessages folds loaded pages in and recomputes the time range and hasMoreMessages. File
 * downloads write their progress flag and local path back into the message they belong to.
 */
package ru.belnolor.fos.domain

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.datetime.LocalDateTime
import ru.belnolor.fos.data.local.LocalImagesCache
import ru.belnolor.fos.domain.entity.Message
import ru.belnolor.fos.domain.entity.OutgoingMessage
import ru.belnolor.fos.domain.mapper.OutgoingMessageMapper
import ru.belnolor.fos.domain.repo.ChatFileRepository
import ru.belnolor.fos.domain.repo.PendingMessageRepository

class MessagesManager(
    private val chatFileRepository: ChatFileRepository,
    private val outgoingMessageMapper: OutgoingMessageMapper,
    private val pendingMessageRepository: PendingMessageRepository,
    private val localImagesCache: LocalImagesCache,
) {

    /**
     * Kotlin's map plus and toMutableMap keep insertion order, so the first and last entries here
     * give the time range used in mergeMessages.
     */
    private val messagesState = MutableStateFlow(emptyMap<String, Message>())

    /**
     * Set only at the end of mergeMessages, from shouldLoadMore.
     */
    var hasMoreMessages = false
        private set

    /**
     * Taken from the first and last entries in map order after a merge, not from a search for the
     * earliest or latest time.
     */
    var firstMessageTime: LocalDateTime? = null
        private set
    var lastMessageTime: LocalDateTime? = null
        private set

    val messages: Map<String, Message> get() = messagesState.value


    /**
     * Does nothing when the id is not held.
     */
    private fun updateStatus(messageId: String, newStatus: Message.Status) {
        messages[messageId]?.let { message ->
            putMessage(messageId, message.copy(status = newStatus))
        }
    }

    suspend fun clearChat(chatId: String) {
        pendingMessageRepository.getMessages(chatId)
    }

    /**
     * Returns an empty flow unless the message holds a File payload with both url and fileName;
     * for message "m1" and file "a.pdf" the download id is "m1_a.pdf".
     */
    fun getFileFlow(messageId: String): Flow<String> {
        val content = messages[messageId]?.payload as? Message.Payload.File
        val url = content?.content?.url
        val fileName = content?.content?.fileName

        return if (url != null && fileName != null) {
            val fileId = "${messageId}_$fileName"
            chatFileRepository.downloadFile(url, fileId)
                .handleDownloadingState(messageId)
        } else emptyFlow()
    }

    /**
     * Requires the message to still be held with a File payload whenever the flow starts, emits or
     * fails; otherwise the !! or cast throws.
     */
    private fun Flow<String>.handleDownloadingState(messageId: String) =
        onStart {
            messages[messageId]!!.let { message ->
                val payload = (message.payload as Message.Payload.File).copy(isDownloading = true)
                putMessage(messageId, message.copy(payload = payload))
            }
        }.onEach { localPath ->
            messages[messageId]!!.let { message ->
                val payload = (message.payload as Message.Payload.File)
                    .withLocalPath(localPath).copy(
                        isDownloading = false
                    )
                putMessage(messageId, message.copy(payload = payload))
            }
        }.catch { e ->
            if (e !is CancellationException) {
                messages[messageId]!!.let { message ->
                    val payload =
                        (message.payload as Message.Payload.File).copy(isDownloading = false)
                    putMessage(messageId, message.copy(payload = payload))
                }
                // After the flag is reset, the failure is rethrown to the collector as an
                // IllegalStateException, while a cancellation leaves the message untouched.
                error("File download failed")
            }
        }

    fun getPendingMessagesIds(): Set<String> {
        return messages.keys
    }

    /**
     * Photos are cached under the message id before the message is built, so the cache already
     * holds them when the mapped message is shown.
     */
    fun addOutgoingMessage(outgoingMessage: OutgoingMessage, userClientId: String) {
        when (outgoingMessage) {
            is OutgoingMessage.Photos -> localImagesCache.putPhotos(
                outgoingMessage.files.values.toList(), outgoingMessage.messageId
            )

            else -> Unit
        }

        when (outgoingMessage) {
            is OutgoingMessage.Text, is OutgoingMessage.File, is OutgoingMessage.Photos -> {
                // A null result from the mapper adds nothing.
                outgoingMessageMapper.toMessage(outgoingMessage, userClientId)?.let { message ->
                    messagesState.update {
                        it + (outgoingMessage.messageId to message)
                    }
                }
            }

            is OutgoingMessage.SelectedOption -> {
                // If the replied-to message is not held, the function returns; if its payload is
                // not a single choice, nothing changes.
                val message = messages[outgoingMessage.replyMessageId] ?: return
                (message.payload as? Message.Payload.ActionSingleChoice)
                    ?.let { payload ->
                        val updatedPayload =
                            payload.copy(selectedOptionId = outgoingMessage.option.id)
                        putMessage(
                            outgoingMessage.replyMessageId,
                            message.copy(payload = updatedPayload)
                        )
                    }
            }
        }
    }

    fun observeMessages(): Flow<Map<String, Message>> {
        // The image cache is cleared when any collection of this flow ends, whether it completes
        // or is cancelled.
        return messagesState.asStateFlow().onCompletion {
            localImagesCache.clear()
        }
    }


    /**
     * The in-memory status changes first, then the message is persisted as pending for the chat.
     */
    suspend fun saveFailedMessage(chatId: String, message: OutgoingMessage) {
        updateStatus(message.messageId, Message.Status.ERROR)
        pendingMessageRepository.addMessage(chatId, message)
    }

    /**
     * Only messages resent from the pending store are removed from it.
     */
    suspend fun markMessageSent(message: OutgoingMessage, isPendingMessage: Boolean) {
        updateStatus(message.messageId, Message.Status.SENT)
        if (isPendingMessage) {
            pendingMessageRepository.removeMessage(message)
        }
    }

    fun removeMessages(removedMessagesId: List<String>) {
        // The new map is computed from the current value inside update, so concurrent changes are
        // kept.
        messagesState.update { current ->
            current.toMutableMap().apply {
                // Ids that are not held are ignored.
                removedMessagesId.forEach { remove(it) }
            }
        }
    }

    /**
     * Inserts or replaces one entry while keeping all others.
     */
    private fun putMessage(messageId: String, updatedMessage: Message) {
        messagesState.update {
            it.toMutableMap().apply {
                put(messageId, updatedMessage)
            }
        }
    }

    private fun shouldLoadMore(
        isPagination: Boolean,
        newMessages: Map<String, Message>
    ): Boolean {
        // Without pagination, more messages are reported once at least 20 are held. With
        // pagination, a page of fewer than 20 new messages means the history is exhausted.
        return (isPagination && (newMessages.size >= 20)) ||
                (!isPagination && (messages.size >= 20))
    }

    fun mergeMessages(
        newMessages: Map<String, Message>,
        isPagination: Boolean = false
    ) {
        if (newMessages.isEmpty()) return

        // With pagination the new page goes first and existing entries keep their values on
        // duplicate keys; otherwise new values overwrite. For held {b, c} and page {a, b}, the
        // order becomes a, b, c with the held b kept.
        val mergedMessages = if (isPagination) {
            newMessages + messages
        } else {
            messages.toMutableMap().apply {
                putAll(newMessages)
            }
        }

        // Replaces the state with the precomputed map rather than reapplying the merge to the
        // current value.
        messagesState.update { mergedMessages }

        // first() and last() cannot fail because newMessages was checked to be non-empty.
        mergedMessages.values.let { msgs ->
            firstMessageTime = msgs.first().createdAt
            lastMessageTime = msgs.last().createdAt
        }

        // Runs after the state update, so in the non-pagination case messages.size is the merged
        // size; for example, 25 held messages give true, while a page of 15 gives false.
        hasMoreMessages = shouldLoadMore(isPagination, newMessages)
    }

    suspend fun removePendingMessage(messageId: String) {
        // Does nothing when no pending message has this id.
        pendingMessageRepository.getMessage(messageId)?.let { pendingMessageRepository.removeMessage(it) }
    }

    suspend fun removeChatPendingMessages(chatId: String) {
        pendingMessageRepository.clearPendingMessages(chatId)
    }

}
