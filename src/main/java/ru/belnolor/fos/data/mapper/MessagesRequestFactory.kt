/*
 * Builds the API request objects used to load messages, poll for diffs and mark messages read. It
 * keeps no state. Each method formats domain times as ISO UTC strings with toIsoUtcString. Every
 * message-loading request asks for the payload, creation time and author fields.
 */
package ru.belnolor.fos.data.mapper

import kotlinx.datetime.LocalDateTime
import ru.belnolor.fos.data.api.request.LoadDiffsRequest
import ru.belnolor.fos.data.api.request.LoadDirection
import ru.belnolor.fos.data.api.request.LoadMessagesRequest
import ru.belnolor.fos.data.api.request.MarkLastReadRequest
import ru.belnolor.fos.data.api.request.Order
import ru.belnolor.fos.data.api.request.RequestField
import ru.belnolor.fos.domain.util.toIsoUtcString

class MessagesRequestFactory {

    /**
     * The first page is twenty messages in ascending order. Every parameter not named here keeps
     * the request's default.
     */
    fun initialLoadRequest(): LoadMessagesRequest = LoadMessagesRequest(
        limit = 20,
        fields = listOf(
            RequestField.Payload,
            RequestField.CreatedAt,
            RequestField.AuthoredBy,
        ),
        postOrder = Order.Asc,
    )

    fun loadDiffsRequest(ids: Set<String>, lastUpdatedAt: LocalDateTime): LoadDiffsRequest {
        // One formatted timestamp is sent as both the updated cutoff and the created cutoff.
        val updatedAfter = lastUpdatedAt.toIsoUtcString()
        return LoadDiffsRequest(
            ids = ids,
            lastUpdatedAt = updatedAfter,
            lastCreatedAt = updatedAfter,
        )
    }

    /**
     * Loads in the Older direction from the given creation time. No limit is passed, so the
     * request's default limit applies.
     */
    fun olderMessagesRequest(fromCreatedAt: LocalDateTime): LoadMessagesRequest {
        val beforeCreatedAt = fromCreatedAt.toIsoUtcString()
        return LoadMessagesRequest(
            fromCreatedAt = beforeCreatedAt,
            loadDirection = LoadDirection.Older,
            fields = listOf(
                RequestField.Payload,
                RequestField.CreatedAt,
                RequestField.AuthoredBy,
            ),
        )
    }

    /**
     * Only the listed ids are requested, with the same three fields as the other message loads.
     */
    fun messagesByIdsRequest(ids: List<String>): LoadMessagesRequest = LoadMessagesRequest(
        ids = ids,
        fields = listOf(
            RequestField.Payload,
            RequestField.CreatedAt,
            RequestField.AuthoredBy,
        ),
    )

    fun markLastReadRequest(lastReadTime: LocalDateTime): MarkLastReadRequest = MarkLastReadRequest(
        lastReadAt = lastReadTime.toIsoUtcString(),
    )
}
