/*
 * Maps a possibly null stats response to ChatStats, keeping only the total unread message count.
 */
package ru.belnolor.fos.data.mapper

import ru.belnolor.fos.data.api.response.StatsDto
import ru.belnolor.fos_api.stats.ChatStats
import ru.belnolor.util.extensions.orZeroInt

class ChatStatsDtoMapper {

    /**
     * A null dto or missing messages block reaches orZeroInt as null.
     */
    fun map(dto: StatsDto?): ChatStats {
        return ChatStats(
            unreadMessagesCount = dto?.messages?.totalUnreadCount.orZeroInt()
        )
    }

}
