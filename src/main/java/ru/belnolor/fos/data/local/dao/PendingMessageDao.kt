/*
 * Queues outgoing messages per chat in pending_messages, keyed by message id. It supports lookups
 * and deletes by chat or by id, and an update of a message's stored timestamp.
 */
package ru.belnolor.fos.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import ru.belnolor.fos.data.local.entity.PendingMessageEntity

@Dao
interface PendingMessageDao {
    /**
     * There is no ORDER BY, so the returned rows have no guaranteed order; any sending order has
     * to come from sorting, for example by createdAt.
     */
    @Query("SELECT * FROM pending_messages WHERE chatId = :chatId")
    suspend fun getByChatId(chatId: String): List<PendingMessageEntity>

    @Query("DELETE FROM pending_messages WHERE chatId = :chatId")
    suspend fun deleteByChatId(chatId: String)

    @Insert
    suspend fun insert(message: PendingMessageEntity)

    /**
     * Takes createdAt as text in the same ISO UTC form the mapper writes, because
     * toOutgoingMessage parses it back; an unknown id updates no row.
     */
    @Query("UPDATE pending_messages SET createdAt=:createdAt WHERE id=:id")
    suspend fun updateCreatedAt(
        id: String,
        createdAt: String,
    )

    @Query("DELETE FROM pending_messages WHERE id = :id")
    suspend fun deleteById(id: String)

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM pending_messages WHERE id = :id")
    suspend fun getById(id: String): PendingMessageEntity?

    @Query("DELETE FROM pending_messages")
    suspend fun deleteAll()
}
