/*
 * Fetches a chat's optional event and marks a chat read up to a given time.
 */
package ru.belnolor.fos.domain.repo

import kotlinx.datetime.LocalDateTime
import ru.belnolor.fos.domain.entity.Event

interface EventsRepository {

    suspend fun getChatEvent(chatId: String): Event?

    suspend fun markChatRead(chatId: String, lastReadTime: LocalDateTime)
}
