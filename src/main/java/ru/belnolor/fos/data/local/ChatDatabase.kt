/*
 * Declares the Room database at schema version 2 over the pending_messages and pending_input
 * tables, and exposes one DAO for queued outgoing messages and one for unsent chat input.
 */
package ru.belnolor.fos.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import ru.belnolor.fos.data.local.dao.PendingInputDao
import ru.belnolor.fos.data.local.dao.PendingMessageDao
import ru.belnolor.fos.data.local.entity.PendingInputEntity
import ru.belnolor.fos.data.local.entity.PendingMessageEntity

@Database(
    entities = [
        PendingMessageEntity::class,
        PendingInputEntity::class,
    ],
    version = 2,
)
abstract class ChatDatabase : RoomDatabase() {
    abstract fun getPendingMessageDao(): PendingMessageDao
    abstract fun getPendingInputDao(): PendingInputDao

    companion object
}
