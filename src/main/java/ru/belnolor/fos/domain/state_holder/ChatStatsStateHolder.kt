/*
 * Keeps the latest ChatStats in a state flow that starts at ChatStats(0): publish replaces it,
 * statsFlow lets collectors observe it read-only, and get reads it without suspending.
 */
package ru.belnolor.fos.domain.state_holder

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.belnolor.fos_api.stats.ChatStats
import ru.belnolor.fos_api.stats.ChatStatsObserver
import ru.belnolor.fos_api.stats.ChatStatsPublisher

class ChatStatsStateHolder : ChatStatsObserver, ChatStatsPublisher {

    private val statsFlow = MutableStateFlow(ChatStats(0))

    override fun statsFlow(): Flow<ChatStats> {
        return statsFlow.asStateFlow()
    }

    override suspend fun publish(chatStats: ChatStats) {
        // A StateFlow skips a value equal to the current one, so publishing equal stats wakes no
        // collector.
        statsFlow.emit(chatStats)
    }

    override fun get(): ChatStats {
        return statsFlow.value
    }
}
