/*
 * Turns a ChatDto from the network layer into the ChatShortData shown for a chat. Each absent text
 * field becomes an empty string, so the domain object carries no null text.
 */
package ru.belnolor.fos.data.mapper

import ru.belnolor.fos.data.dto.ChatDto
import ru.belnolor.fos.domain.entity.ChatShortData
import ru.belnolor.fos.domain.entity.ChatStatus
import ru.belnolor.fos.domain.util.DateFormatter
import ru.belnolor.util.extensions.orZeroInt

class ChatDtoMapper(
    private val dateFormatter: DateFormatter,
) {

    fun toShortData(dto: ChatDto): ChatShortData {
        // Status and createdAt are passed on as empty strings when absent, so ChatStatus.fromName
        // and parseDateTime decide what an empty value turns into.
        val status = ChatStatus.fromName(dto.status.orEmpty())
        val description = ChatShortData.Description(dto.description?.title.orEmpty())
        val previewMessage = ChatShortData.PreviewMessage(dto.previewMessage?.text.orEmpty())
        val stats = ChatShortData.Stats(unreadCount = dto.stats?.unreadCount.orZeroInt())
        val time = dateFormatter.parseDateTime(dto.createdAt.orEmpty())
        return ChatShortData(
            id = dto.id.orEmpty(),
            createdAt = time,
            description = description,
            previewMessage = previewMessage,
            stats = stats,
            status = status,
        )
    }
}
