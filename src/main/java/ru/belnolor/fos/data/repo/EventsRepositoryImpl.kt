/*
 * Passes chat read state and the latest event to the events API. markChatRead sends a request
 * built by the shared messages request factory, and getChatEvent maps the returned event DTO
 * through the event mapper.
 */
package ru.belnolor.fos.data.repo

import kotlinx.datetime.LocalDateTime
import ru.belnolor.fos.data.api.EventsApi
import ru.belnolor.fos.data.mapper.EventDtoMapper
import ru.belnolor.fos.data.mapper.MessagesRequestFactory
import ru.belnolor.fos.domain.repo.EventsRepository

class EventsRepositoryImpl(
    private val api: EventsApi,
    private val eventDtoMapper: EventDtoMapper,
    private val messagesRequestFactory: MessagesRequestFactory
) : EventsRepository {

    /**
     * The response of markLastRead is discarded.
     */
    override suspend fun markChatRead(chatId: String, lastReadTime: LocalDateTime) {
        api.markLastRead(chatId, messagesRequestFactory.markLastReadRequest(lastReadTime))
    }

    override suspend fun getChatEvent(chatId: String) =
        api.getLastEvent(chatId)
            .let { eventDtoMapper.map(it) }
}
