/*
 * Stores one draft text per chat in pending_input, with read, insert and delete by chat or for all
 * chats. Because chatId is the key and insert aborts on conflict, replacing a draft needs
 * deleteByChatId first.
 */
package ru.belnolor.fos.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import ru.belnolor.fos.data.local.entity.PendingInputEntity

@Dao
interface PendingInputDao {
    @Query("SELECT * FROM pending_input WHERE chatId = :chatId")
    suspend fun getByChatId(chatId: String): PendingInputEntity?

    @Insert
    suspend fun insert(message: PendingInputEntity)

    @Query("DELETE FROM pending_input WHERE chatId = :chatId")
    suspend fun deleteByChatId(chatId: String)

    @Query("DELETE FROM pending_input")
    suspend fun deleteAll()
}
