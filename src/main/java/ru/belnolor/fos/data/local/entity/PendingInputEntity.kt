package ru.belnolor.fos.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The text left in a chat's input field, kept until it is sent or cleared.
 */
@Entity(tableName = "pending_input")
data class PendingInputEntity(
    @PrimaryKey
    val chatId: String,
    val message: String,
)
