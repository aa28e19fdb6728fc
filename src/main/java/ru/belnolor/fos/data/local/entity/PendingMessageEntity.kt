package ru.belnolor.fos.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A message written but not yet delivered; content is EntityContent as JSON, createdAt an ISO
 * UTC time.
 */
@Entity(tableName = "pending_messages")
data class PendingMessageEntity(
    @PrimaryKey
    val id: String,
    val chatId: String,
    val createdAt: String,
    val content: String,
)
