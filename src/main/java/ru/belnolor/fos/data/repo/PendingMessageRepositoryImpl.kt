/*
 * Persists outgoing chat messages that have not been sent yet, and each chat's unsent input text,
 * through two DAOs. Adding a File or Photos message first copies its media through the chat file
 * repository, then stores the message with the URIs that copying returned. Removing such a message
 * deletes those files before its row. Rows become OutgoingMessage values again through the content
 * mapper when read. Adding a message whose id is already stored only refreshes its creation time,
 * so its media are copied once per id.
 */
package ru.belnolor.fos.data.repo

import android.net.Uri
import kotlinx.coroutines.withContext
import kotlinx.datetime.LocalDateTime
import ru.belnolor.fos.data.local.PendingMessageContentMapper
import ru.belnolor.fos.data.local.dao.PendingInputDao
import ru.belnolor.fos.data.local.dao.PendingMessageDao
import ru.belnolor.fos.data.local.entity.PendingInputEntity
import ru.belnolor.fos.domain.entity.OutgoingMessage
import ru.belnolor.fos.domain.repo.ChatFileRepository
import ru.belnolor.fos.domain.repo.PendingMessageRepository
import ru.belnolor.fos.domain.util.currentDateTime
import ru.belnolor.fos.domain.util.toIsoUtcString
import ru.belnolor.util.domain.DispatchersProvider

class PendingMessageRepositoryImpl(
    private val messageDao: PendingMessageDao,
    private val inputDao: PendingInputDao,
    private val contentMapper: PendingMessageContentMapper,
    private val chatFiles: ChatFileRepository,
    private val dispatchers: DispatchersProvider
) : PendingMessageRepository {

    /**
     * Media deletion runs before the row is removed, and a failure while deleting files does not
     * stop the row from being deleted.
     */
    override suspend fun removeMessage(message: OutgoingMessage) {
        withContext(dispatchers.io) {
            if (message is OutgoingMessage.File || message is OutgoingMessage.Photos) {
                deleteMedia(message)
            }
            messageDao.deleteById(message.messageId)
        }
    }

    override suspend fun clearPendingMessages(chatId: String) {
        messageDao.deleteByChatId(chatId)
    }

    override suspend fun savePendingInput(chatId: String, inputMessage: String) {
        inputDao.insert(PendingInputEntity(chatId, inputMessage))
    }

    override suspend fun getPendingInput(chatId: String) = inputDao.getByChatId(chatId)?.message

    override suspend fun clearPendingInput(chatId: String) = inputDao.deleteByChatId(chatId)

    override suspend fun addMessage(chatId: String, message: OutgoingMessage) {
        val entity = messageDao.getById(message.messageId)
        withContext(dispatchers.io) {
            if (entity != null) {
                // Already stored: only refresh its timestamp
                val newCreatedAt = LocalDateTime.currentDateTime().toIsoUtcString()
                messageDao.updateCreatedAt(message.messageId, newCreatedAt)
            } else {
                // The copied message is mapped instead of the caller's, so the stored row refers
                // to the files that saveFileFromUri returned rather than to the original URIs.
                val savedMedia = prepareMedia(message)
                val newEntity = contentMapper.toEntity(savedMedia, chatId = chatId)
                messageDao.insert(newEntity)
            }
        }
    }

    override suspend fun getMessage(messageId: String): OutgoingMessage? =
        withContext(dispatchers.io) {
            // Returns null when no row has this id or when the mapper yields null for that row.
            messageDao.getById(messageId)?.let { contentMapper.toOutgoingMessage(it) }
        }

    override suspend fun getMessages(chatId: String): List<OutgoingMessage> {
        return withContext(dispatchers.io) {
            // Rows the mapper cannot turn into a message are dropped by mapNotNull instead of
            // failing the whole list.
            messageDao.getByChatId(chatId)
                .mapNotNull { contentMapper.toOutgoingMessage(it) }
        }
    }

    /**
     * Empties both the pending message and pending input tables; this method makes no chatFiles
     * calls, so saved media are left in place.
     */
    suspend fun clearAll() {
        messageDao.deleteAll()
        inputDao.deleteAll()
    }

    private suspend fun deleteMedia(message: OutgoingMessage) {
        // Failures while deleting stored files are ignored
        runCatching {
            when (message) {
                is OutgoingMessage.Photos -> message.files.forEach { chatFiles.deleteFile(it.value) }
                is OutgoingMessage.File -> chatFiles.deleteFile(message.uri)
                else -> Unit
            }
        }
    }

    private suspend fun prepareMedia(message: OutgoingMessage): OutgoingMessage {
        return when (message) {
            is OutgoingMessage.File, is OutgoingMessage.Photos -> saveMediaAndUpdate(message)
            else -> message
        }
    }

    private suspend fun saveMediaAndUpdate(message: OutgoingMessage): OutgoingMessage {
        return when (message) {
            is OutgoingMessage.Photos -> {
                // Each entry's key is passed as the file name and its value as the source URI; the
                // keys stay the same and only the values are replaced by the saved URIs.
                val prepared = message.files.mapValues { chatFiles.saveFileFromUri(it.value, it.key) }
                message.copy(files = prepared)
            }
            is OutgoingMessage.File -> message.copy(
                uri = chatFiles.saveFileFromUri(message.uri, message.name)
            )
            else -> error("${message::class.java.simpleName} message type don't supports media save")
        }
    }

}
