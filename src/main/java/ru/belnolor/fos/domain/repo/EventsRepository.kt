package ru.belnolor.fos.domain.repo

import kotlinx.datetime.LocalDateTime

/**
 * Chat events and read-state updates.
 */
interface EventsRepository {

    suspend fun getEvents(chatId: String)

    suspend fun markChatRead(chatId: String, lastReadTime: LocalDateTime)
}
